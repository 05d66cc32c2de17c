#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res per library) and links all resources with aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/aar $t/generated-sources/r
pkgs=()
res=()
for a in $t/aar-files/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt reads <id name=".."/> only in its older form
    # and takes no format on a framework attribute inside a styleable
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  # Kotlin finds a library's top-level functions (the -ktx extensions) through its module file
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $t/classes 2>/dev/null || true; }
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# the R packages the code imports besides the manifest's own
pkgs+=(com.velviria.fengshui.lib_base com.velviria.huangli com.velviria.ziweibazicommon oms.mmc.app.baziyunshi
  oms.mmc.fu.core oms.mmc.fslp.compass oms.mmc.fortune oms.mmc.fortunetelling.fate.ziwei2014.library
  oms.mmc.fortunetelling.fate.ziweicore oms.mmc.fortunetelling.independent.ziwei com.talvavan.mingdeng com.talvavan.pay
  com.evtaza.guide oms.mmc.gmad oms.mmc.bcdialog oms.mmc.bcpage oms.mmc.bcview oms.mmc.fast oms.mmc.fastpager)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$extra"
