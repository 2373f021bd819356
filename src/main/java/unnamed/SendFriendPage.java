/*
 * A fixed page definition titled "Send A Friend". It shows an instruction line, then two rows that
 * each pair an empty text box with a button, "Search" and then "Send".
 */
package unnamed;

public final class SendFriendPage extends MenuItem {
    public SendFriendPage() {
        super.dialogRequired = false;
        super.link = null;
        super.title = "Send A Friend";
        super.id = "520";
        super.imageName = null;
        super.animationName = "";
        // The two input rows pass true in the flag just before the final null argument; the
        // instruction row passes false.
        super.setRows(new TableSpec[] {new TableSpec(new String[][] {{"text", "Please select anyone from contact book or enter phone number"}}, 1, -1, null, null, null, -1, false, 12, false, false, 0, false, null, -1L, -1L), new TableSpec(new String[][] {{"textbox", ""}, {"button", "Search"}}, 1, -1, null, null, null, -1, false, 12, false, false, 0, true, null, -1L, -1L), new TableSpec(new String[][] {{"textbox", ""}, {"button", "Send"}}, 1, -1, null, null, null, -1, false, 12, false, false, 0, true, null, -1L, -1L)});
        super.info = null;
        super.height = 12;
        super.useReporter = true;
        super.type = 19;
        super.hasBackdrop = true;
        // sendFriend and useReporter are set here, and ProceedPage leaves useReporter false.
        super.sendFriend = true;
    }
}
