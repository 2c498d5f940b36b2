package unnamed;

public class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean SHOW_ADS = true;
}
