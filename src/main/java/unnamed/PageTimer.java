package unnamed;

import java.util.Hashtable;

/**
 * Utility class.
 * Add logic to this class if you need other statistics
 * than time spent on each page during the session
 *
 */
public final class PageTimer {
    private Hashtable timesByPage = new Hashtable(); // contains int[2] with [1] being time; [0] being visits
    private String currentPage = null;
    private long pageStartTime = 0;

    public final void onNavigate(PageInfo pageInfo, String url) {
        String page = null;

        for (int i = 0; i < pageInfo.panelNames.length; i++) {
            if(pageInfo.panelNames[i].equals(url)) {
                page = pageInfo.panelIds[i];
                break;
            }
        }
        switchPage(page);
    }

    private void switchPage(String newPage) {
        if(currentPage != null && !currentPage.equals("")) {
            addTime(currentPage, new int[] { 1, (int) (System.currentTimeMillis() - pageStartTime) });
        }
        currentPage = newPage;
        pageStartTime = System.currentTimeMillis();
    }

    private void addTime(String page, int[] timeSpent) {
        if(timesByPage.containsKey(page)) {
            int[] oldValue = (int[]) timesByPage.get(page);

            timeSpent[0] += oldValue[0];
            timeSpent[1] += oldValue[1];
        }
        timesByPage.put(page, timeSpent);
    }
}
