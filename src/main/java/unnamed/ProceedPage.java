/*
 * A fixed page definition: banner, background image, and three table rows. The rows are a spacer
 * of line breaks, a centred "Click here to proceed" text that links to the proceed address, and an
 * empty text row.
 */
package unnamed;

public final class ProceedPage extends MenuItem {
    public ProceedPage() {
        super.dialogRequired = false;
        super.link = null;
        super.title = null;
        super.id = "1739";
        super.imageName = "banner.png";
        super.animationName = "";
        // The second row gives the link both in its cell array and in the table's fifth argument;
        // the other rows pass null there.
        super.setRows(new TableSpec[] {new TableSpec(new String[][] {{"text", "<br /><br />", null}}, 1, -1, null, null, null, -1, false, 12, false, false, 0, false, null, -1L, -1L), new TableSpec(new String[][] {{"text", "<p center>Click here to proceed<br /></c>", "100", "http://proceed.example/", "2"}}, 1, -1, null, "http://proceed.example/", null, -1, false, 12, false, false, 0, false, null, -1L, -1L), new TableSpec(new String[][] {{"text", ""}}, 1, -1, null, null, null, -1, false, 12, false, false, 0, false, null, -1L, -1L)});
        super.info = null;
        super.height = 12;
        super.useReporter = false;
        // The page type number and the height of 12 are passed as given; their meaning lies in the
        // page framework.
        super.type = 5;
        super.backgroundImage = "background.png";
        super.hasBackdrop = false;
    }
}
