package eu.weldador.artnouveau;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "eu.weldador.artnouveau";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.01";
  public static final String DATABASE_URL = "https://content-server.example/wp-content/plugins/sqlite/data.sqlite";
  public static final String BASE_URL = "https://content-server.example/wp-json/api/";
}
