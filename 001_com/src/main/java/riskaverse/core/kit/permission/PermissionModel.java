package riskaverse.core.kit.permission;

/**
 * What the app tells the user before it asks the system for one permission.
 */
public class PermissionModel {
    private final String permission;
    private final int titleRes;
    private final int descriptionRes;

    /**
     * The three values are kept as given. Nothing is checked, so a null permission or a zero id
     * reaches callers unchanged.
     */
    public PermissionModel(String permission, int titleRes, int descriptionRes) {
        this.permission = permission;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    public String getPermission() {
        return permission;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }
}
