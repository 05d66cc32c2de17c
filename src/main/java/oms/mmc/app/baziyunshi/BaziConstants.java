/*
 * Fixed bounds for a person's name length, zero to six characters.
 */
package oms.mmc.app.baziyunshi;

public class BaziConstants {
    public static final int MIN_NAME_LENGTH;

    public static final int MAX_NAME_LENGTH;

    static {
        MIN_NAME_LENGTH = 0;
        MAX_NAME_LENGTH = 6;
    }
}
