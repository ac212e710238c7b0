package com.zenbefen.android.factory.views.floatwindow;

/**
 * A floating switch to one module: the template's suspensionSwitchLink names that module's sign,
 * and a tap opens it. Util.showSwitchFontFloatView sets {@link #openLink} and (re)starts the
 * service; the module named there shows no back or menu buttons of its own (HogeActionBarFragment,
 * BaseSimpleFragment), because this switch is its way in and out.
 */
public class SwitchFontFloatWindowService extends FloatWindowService {
    /** The sign of the module the switch opens. */
    public static String openLink = "";

    @Override
    protected String getLink() {
        // This reads this class's own openLink, which hides the base class field. Setting either
        // one leaves the other service's button unchanged.
        return openLink;
    }

    @Override
    protected String getLabel() {
        return "\u21C4";
    }
}
