/*
 * Holds the configuration flags for a select screen as an immutable snapshot. Callers obtain
 * OptionsBuilder.newBuilder(), chain setters, and call build(). The private constructor copies
 * every builder value into final fields. Most flags default to false; showIcon, closeOnSelect and
 * animate default to true, and position defaults to -1. A further group of non-final
 * package-private fields is not touched by the builder, so those fields start at false or null and
 * can only be changed directly by code in this package.
 */
package com.belrozo.videobox.view.mm.select;

public class SelectOptions {
    final boolean allowMultiSelect;

    final boolean showHeader;

    final boolean enabled;

    final boolean showDivider;

    final boolean readOnly;

    final boolean showCheckbox;

    final boolean allowEmpty;

    final boolean hideTitle;

    final boolean showIcon;

    final boolean singleChoice;

    final boolean closeOnSelect;

    final boolean showFooter;

    final boolean dismissOnTouch;

    final boolean autoFocus;

    final boolean animate;

    final boolean scrollable;

    /**
     * Copied unchanged from the builder, which does no range check, so any int including the -1
     * default passes through.
     */
    final int position;

    /**
     * Null unless setLabel was called with a non-null value.
     */
    final String label;

    final boolean confirmRequired;

    /**
     * Private, so build() is the only way to create an instance. Each of the twenty builder values
     * is read once here, so later setter calls on the same builder do not change an object that
     * was already built.
     */
    private SelectOptions(OptionsBuilder builder) {
        allowMultiSelect = builder.allowMultiSelect;
        showHeader = builder.showHeader;
        enabled = builder.enabled;
        showDivider = builder.showDivider;
        readOnly = builder.readOnly;
        showCheckbox = builder.showCheckbox;
        allowEmpty = builder.allowEmpty;
        hideTitle = builder.hideTitle;
        showIcon = builder.showIcon;
        singleChoice = builder.singleChoice;
        closeOnSelect = builder.closeOnSelect;
        showFooter = builder.showFooter;
        dismissOnTouch = builder.dismissOnTouch;
        autoFocus = builder.autoFocus;
        animate = builder.animate;
        scrollable = builder.scrollable;
        position = builder.position;
        label = builder.label;
        confirmRequired = builder.confirmRequired;
        // Assigning a final field that is declared further down is legal, because Java field order
        // does not restrict constructor assignments.
        filterable = builder.filterable;
    }

    final boolean filterable;
    /**
     * None of these are set by the constructor, so every new instance starts with all of them
     * false.
     */
    boolean alternativeHostMode, sortSelectedItems, selectAllByDefault, disablePreselected, excludeExternalUsers, requireChannelAdmin, allowExternalUsers, includeSelf, fillAccountEmail, excludeZoomRooms, onlyRobots, includeRobots, keepItemsEnabled, showNoBotsHint, saveBuddyEmails, selectAlternativeHost, includeMyself, includeBlockedByIB, enableBuddySearch;
    /**
     * Starts null on every instance; nothing in this class assigns it.
     */
    java.util.List<String> excludedEmails;

    /**
     * The only public accessor; the other fields are package-private and read directly within the
     * package.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Every setter stores its value and returns this so calls can be chained. build() can be
     * called more than once, and each call yields a separate snapshot of the current values.
     */
    public static final class OptionsBuilder {
        private boolean allowMultiSelect = false;

        private boolean showHeader = false;

        private boolean enabled = false;

        private boolean showDivider = false;

        private boolean readOnly = false;

        private boolean showCheckbox = false;

        private boolean allowEmpty = false;

        private boolean hideTitle = false;

        /**
         * One of three flags that default to true; the others are closeOnSelect and animate.
         */
        private boolean showIcon = true;

        private boolean singleChoice = false;

        private boolean closeOnSelect = true;

        private boolean showFooter = false;

        private boolean dismissOnTouch = false;

        private boolean autoFocus = false;

        private boolean animate = true;

        private boolean scrollable = false;

        /**
         * Stays at -1 when setPosition is never called.
         */
        private int position = -1;

        private String label = null;

        private boolean confirmRequired = false;

        /**
         * Has no initializer, so it defaults to false like most of the other flags.
         */
        private boolean filterable;

        /**
         * Private, so instances come only from newBuilder().
         */
        private OptionsBuilder() {
        }

        public static OptionsBuilder newBuilder() {
            return new OptionsBuilder();
        }

        public OptionsBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public OptionsBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public OptionsBuilder setSingleChoice(boolean singleChoice) {
            this.singleChoice = singleChoice;
            return this;
        }

        /**
         * For example, newBuilder().setEnabled(true).build() returns an object whose isEnabled()
         * is true, while showIcon keeps its default of true.
         */
        public SelectOptions build() {
            return new SelectOptions(this);
        }

        public OptionsBuilder setShowFooter(boolean showFooter) {
            this.showFooter = showFooter;
            return this;
        }

        public OptionsBuilder setFilterable(boolean filterable) {
            this.filterable = filterable;
            return this;
        }

        public OptionsBuilder setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
            return this;
        }

        public OptionsBuilder setHideTitle(boolean hideTitle) {
            this.hideTitle = hideTitle;
            return this;
        }

        public OptionsBuilder setAutoFocus(boolean autoFocus) {
            this.autoFocus = autoFocus;
            return this;
        }

        public OptionsBuilder setAllowMultiSelect(boolean allowMultiSelect) {
            this.allowMultiSelect = allowMultiSelect;
            return this;
        }

        public OptionsBuilder setConfirmRequired(boolean confirmRequired) {
            this.confirmRequired = confirmRequired;
            return this;
        }

        public OptionsBuilder setShowCheckbox(boolean showCheckbox) {
            this.showCheckbox = showCheckbox;
            return this;
        }

        public OptionsBuilder setAllowEmpty(boolean allowEmpty) {
            this.allowEmpty = allowEmpty;
            return this;
        }

        public OptionsBuilder setCloseOnSelect(boolean closeOnSelect) {
            this.closeOnSelect = closeOnSelect;
            return this;
        }

        public OptionsBuilder setAnimate(boolean animate) {
            this.animate = animate;
            return this;
        }

        public OptionsBuilder setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public OptionsBuilder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        public OptionsBuilder setDismissOnTouch(boolean dismissOnTouch) {
            this.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public OptionsBuilder setShowDivider(boolean showDivder) {
            this.showDivider = showDivder;
            return this;
        }

        public OptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public OptionsBuilder setShowHeader(boolean showHeader) {
            this.showHeader = showHeader;
            return this;
        }
    }
}
