package riskaverse.core.kit.permission;

/**
 * Settings that JS hands to the permission kit.
 */
public class PermissionConfig {
    /**
     * The page that tells what the app does with what it is allowed; the default provider offers
     * it as the privacy URL.
     */
    public static String url;
}
