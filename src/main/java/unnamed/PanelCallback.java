/*
 * A base class rather than an interface, so users override only the hooks they need.
 */
package unnamed;

/**
 * Hooks of a PanelView; each does nothing unless overridden.
 */
public class PanelCallback {
    public void onPanelShow(PanelView panel) {
    }

    public void onPanelHide(PanelView panel) {
    }

    public void onTransitionEnd(PanelView panel) {
    }
}
