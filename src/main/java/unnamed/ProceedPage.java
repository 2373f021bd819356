package unnamed;

/**
 * Non-interactive page with three rows: a spacer, a centred link row, and an empty row. The row
 * markup is passed through unchanged.
 */
public final class ProceedPage extends MenuItem {
    public ProceedPage() {
        super.highlighted = false;
        super.url = null;
        super.caption = null;
        super.code = "1739";
        super.imageName = "banner.png";
        super.footer = "";
        // The link row and its TableSpec carry the same target URL.
        super.setRows(new TableSpec[] {new TableSpec(new String[][] {{"text", "<br /><br />", null}}, 1, -1, null, null, null, -1, false, 12, false, false, 0, false, null, -1L, -1L), new TableSpec(new String[][] {{"text", "<p center>Click here to proceed<br /></c>", "100", "http://proceed.example/", "2"}}, 1, -1, null, "http://proceed.example/", null, -1, false, 12, false, false, 0, false, null, -1L, -1L), new TableSpec(new String[][] {{"text", ""}}, 1, -1, null, null, null, -1, false, 12, false, false, 0, false, null, -1L, -1L)});
        super.extra = null;
        super.spacing = 12;
        super.interactive = false;
        super.delay = 5;
        super.background = "background.png";
        super.reverse = false;
    }
}
