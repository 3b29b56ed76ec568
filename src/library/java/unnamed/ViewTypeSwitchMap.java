/*
 * Maps each WidgetRole ordinal to a case number from 1 to 9 for switch statements over WidgetRole,
 * filled once when the class loads.
 */
package unnamed;

public abstract class ViewTypeSwitchMap {
    /**
     * Sized from values() at load time; any constant without an entry keeps 0.
     */
    public static final int[] $SwitchMap$unnamed$WidgetRole = new int[WidgetRole.values().length];

    static {
        // Each assignment has its own try, so a constant missing from WidgetRole at run time
        // raises NoSuchFieldError only for its own entry, leaving that entry 0 and the rest
        // filled.
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.PROGRESS_BAR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.COMBO_BOX.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.MENU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.LIST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.RADIO_GROUP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.MENU_ITEM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.MENU_ITEM_CHECKBOX.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.MENU_ITEM_RADIO.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$WidgetRole[WidgetRole.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
