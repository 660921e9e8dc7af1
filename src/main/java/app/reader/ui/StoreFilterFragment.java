package app.reader.ui;

/**
 * The old home's course list for stores with filters (androidOptions storeTheme "filterview" or storeFilters set):
 * the paged store item list of StoreItemsFragment, with the ITEM_TYPE the old home passes.
 */
public class StoreFilterFragment extends StoreItemsFragment {
}
