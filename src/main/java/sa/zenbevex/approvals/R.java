package sa.zenbevex.approvals;

public final class R {
  private R() {}

  public static final class color {
    public static int navy = 0x7f050045;

    private color() {}
  }

  public static final class drawable {
    public static int app_icon = 0x7f07004f;

    public static int notification_icon = 0x7f070066;

    private drawable() {}
  }

  public static final class string {
    public static int app_name = 0x7f0c001d;

    public static int asset_statements = 0x7f0c001e;

    private string() {}
  }
}
