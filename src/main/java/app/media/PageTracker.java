package app.media;

/**
 * Notes each switch of the current page in the flow log, numbered from the app's start.
 */
final class PageTracker {

    private static int pageChanges = 0;

    static synchronized void onPageChanged() {
        pageChanges++;
        Logger.flowError("当前页面切换：" + pageChanges);
    }
}
