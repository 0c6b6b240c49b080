package co.zalbedex.cuidaelorden;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
