// Stand-in for the maker's permission helper listener: told whether the asked permissions were granted.
package oms.mmc.permissionshelper;

public interface PermissionsListener {
    void onDenied(String[] permissions);

    void onGranted();
}
