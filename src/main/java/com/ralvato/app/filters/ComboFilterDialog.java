/*
 * Lets the user pick filter values for one browse type (brand, retailer, price, color, sort or
 * category), read from the "browseType" argument. onCreateView inflates and wires the views,
 * registers on EventBus and calls loadData, whose loaders fill the shared itemListShow list from
 * Room DAOs that the FilterPojoAdapter renders. Row taps are handled in the adapter, which writes
 * the selection to the database and posts "filters changed"; this dialog then marks filtersChanged
 * and closes, posting "filters applied" with its browse type. Brands page in as the list is
 * scrolled, using brandSkip, brandLimit and the isLoading flag. Typing in the search box reruns
 * the query on every keystroke.
 */
package com.ralvato.app.filters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvato.app.R;
import com.ralvato.app.filters.pojo.FilterPojo;
import com.ralvato.app.filters.pojo.MasterBrand;
import com.ralvato.app.filters.pojo.MasterCategory;
import com.ralvato.app.roomdb.FilterPojoDao;
import com.ralvato.app.roomdb.MasterBrandDao;
import com.ralvato.app.roomdb.MasterCategoryDao;
import com.ralvato.app.roomdb.RoomDb;
import com.ralvato.app.utils.IntraMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComboFilterDialog extends DialogFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    ProgressBar progressBar;
    TextView tvTitle, tvEmpty;
    LinearLayout searchLayout;
    EditText etSearch;

    /**
     * One of brand, retailer, price, color, sort or category; it picks the loader, the DAO used
     * for clearing and whether the search box is shown.
     */
    String browseType;

    SharedPreferences.Editor editor;
    SharedPreferences sprefs;

    final String TAG = getClass().getSimpleName();

    MasterCategoryDao masterCategoryDao;
    MasterBrandDao masterBrandDao;
    FilterPojoDao filterPojoDao;

    /**
     * Backing list handed to each FilterPojoAdapter this dialog creates, so loaders clear or
     * append to it in place and then notify; showSize instead swaps in a new list and a new
     * adapter.
     */
    List<FilterPojo> itemListShow = new ArrayList<>();

    FilterPojoAdapter adapter;
    /**
     * isLoading blocks brand paging while true; filtersChanged decides whether closing posts
     * "filters applied".
     */
    boolean isLoading, filtersChanged;

    /**
     * Offset and page size for brand paging: each unsearched page advances brandSkip by the rows
     * returned, e.g. 0, then 100, then 200 when full pages of 100 come back.
     */
    int brandSkip = 0;
    int brandLimit = 100;

    public ComboFilterDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_combo_filters, container, false);

        // Sets the dialog's animation style and gives the window a transparent background, so only
        // the inflated layout is drawn.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // getArguments() must be non-null and carry a non-empty browseType, because initViews
        // builds the title from its first letter before loadData checks it.
        browseType = getArguments().getString("browseType");

        sprefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        initViews(view);
        // Registering here lets the adapter's "filters changed" posts reach onMessageEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        progressBar.setVisibility(View.GONE);

        // The adapter is already attached in initViews, so the loaders can fill the list and
        // notify it.
        loadData();

        return view;
    }

    void initViews(View v) {
        tvTitle = v.findViewById(R.id.tvTitle);
        etSearch = v.findViewById(R.id.etSearch);
        progressBar = v.findViewById(R.id.progressBar);
        searchLayout = v.findViewById(R.id.searchLayout);

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The scroll listener drives brand paging and reads layoutManager, which is assigned just
        // above.
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        tvEmpty = v.findViewById(R.id.tvEmpty);

        v.findViewById(R.id.btnClose).setOnClickListener(this);

        // Every keystroke runs search(), so the IME search action below adds only keyboard hiding
        // on top of that.
        etSearch.addTextChangedListener(textWatcher);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();

                    search();

                    return true;
                }

                return false;
            }
        });

        // The adapter starts over the empty shared list; most loaders fill that list and notify,
        // while showFilterPojo and showSize attach a new adapter.
        adapter = new FilterPojoAdapter(getContext(), itemListShow, browseType);
        recyclerView.setAdapter(adapter);

        // Capitalises the first letter, e.g. "brand" gives "Select Brand"; an empty browseType
        // would throw here.
        tvTitle.setText(String.format("Select %s%s", browseType.substring(0, 1).toUpperCase(), browseType.substring(1)));

        // Only these three types make the search box visible here; category also gets its own
        // hint.
        if(browseType.equals("brand") || browseType.equals("retailer") || browseType.equals("category")) {
            searchLayout.setVisibility(View.VISIBLE);

            if(browseType.equals("category"))
                etSearch.setHint("Search all categories");
        }
    }

    /**
     * Runs on the main thread; each "filters changed" post from the adapter marks the change and
     * closes the dialog at once, so a single row tap ends the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntraMessage event) {
        if(event.getMsgName().equals("filters changed")) {
            filtersChanged = true;
            applyAndClose();
        }
    }

    @Override
    public void onClick(View v) {
        IntraMessage msg = new IntraMessage();

        // Both buttons end in applyAndClose; btnCancel also hides the keyboard first.
        switch (v.getId()) {
            case R.id.btnCancel:
                hideKeyboard();

                applyAndClose();
                break;
            case R.id.btnClose:
                applyAndClose();
                break;
        }
    }

    /**
     * Posts "filters applied" carrying the browse type only when a selection changed while the
     * dialog was open, then dismisses.
     */
    void applyAndClose() {
        if(filtersChanged) {
            IntraMessage msg1 = new IntraMessage();
            msg1.setMsgName("filters applied");
            msg1.setMsgValue(browseType);
            EventBus.getDefault().post(msg1);
        }

        dismiss();
    }

    /**
     * Clears the stored selection for the current browse type through the matching DAO field, then
     * dismisses without posting; those fields are assigned only by the loaders, so the loader for
     * this type must have run first.
     */
    void clearSelection() {
        switch (browseType) {
            case "brand":
                masterBrandDao.clearSelection();
                break;
            case "retailer":
                filterPojoDao.clearSelection("retailer");
                break;
            case "price":
                filterPojoDao.clearSelection("price");
                break;
            case "color":
                filterPojoDao.clearSelection("color");
                break;
            case "sort":
                filterPojoDao.clearSelection("sort");
                break;
            case "category":
                masterCategoryDao.clearSelection();
                break;
        }

        dismiss();
    }

    /**
     * Dispatches on browseType to the loader that fills itemListShow; an unknown type loads
     * nothing, and any exception from the DAOs is printed and swallowed, leaving the list as it
     * was.
     */
    void loadData() {
        try {
            Log.e(TAG, "loadData-browseType=" + browseType);

            // A null or empty type returns with the list left empty.
            if(browseType == null || browseType.isEmpty())
                return;

            switch (browseType) {
                case "brand":
                    showBrands(null);
                    break;
                case "retailer":
                    showFilterPojo("retailer");
                    break;
                case "price":
                    showFilterPojo("price");
                    break;
                case "color":
                    showFilterPojo("color");
                    break;
                case "sort":
                    showFilterPojo("sort");
                    break;
                case "category":
                    showCategories();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the visible list first, then reruns the query for the three searchable types; any
     * other type is left with the cleared list.
     */
    void search() {
        String text = etSearch.getText().toString();

        itemListShow.clear();
        adapter.notifyDataSetChanged();

        // For brands, an empty box still goes through searchBrand with the pattern "%%", a
        // different path from the paged listing used when text is null.
        if(browseType.equals("brand"))
            showBrands(text);
        else if(browseType.equals("retailer")) {
            // An empty retailer query reloads the full retailer list instead of searching.
            if(text.isEmpty() || text.equals(""))
                showFilterPojo("retailer");
            else
                searchRetailer(text);
        } else if(browseType.equals("category"))
            searchCategories(text);
    }

    /**
     * Loads a serialized "sizeList" argument into a fresh list; a missing or empty value, or one
     * that fails the cast, returns with nothing changed.
     */
    void showSize() {
        Log.d(TAG, "showSize");

        List<FilterPojo> sizeList = null;
        try {
            sizeList = (List<FilterPojo>) getArguments().getSerializable("sizeList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sizeList == null || sizeList.isEmpty())
            return;

        Log.d(TAG, "showSize size=" + sizeList.size());

        // Replacing the list detaches it from the earlier adapter, which is why a new adapter is
        // set below.
        itemListShow = new ArrayList<>();

        itemListShow.addAll(sizeList);

        removeEmpty();

        isLoading = true;

        adapter = new FilterPojoAdapter(getContext(), itemListShow, browseType);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Wraps the text as "%text%" for searchCats and maps each MasterCategory to a FilterPojo whose
     * id is the category's idName, the key the adapter passes to
     * masterCategoryDao.updateSelection.
     */
    void searchCategories(String text) {
        masterCategoryDao = RoomDb.getRoomDb(getActivity()).masterCategoryDao();
        Log.e(TAG, "searchCategories() masterCategoryDao.count()=" + masterCategoryDao.count());

        if (masterCategoryDao.count() > 0) {
            List<MasterCategory> catList = masterCategoryDao.searchCats("%" + text + "%");

            Log.d(TAG, "searchCategories catList.size()=" + catList.size());
            // The list is cleared only when categories exist; with an empty table the old rows
            // stay in the list and the empty view is shown instead of it.
            itemListShow.clear();

            if (adapter != null)
                adapter.notifyDataSetChanged();

            for (MasterCategory category : catList) {
                FilterPojo pojo = new FilterPojo();
                pojo.setId(category.getIdName());
                pojo.setName(category.getName());
                pojo.setSelect(category.getSelect());

                itemListShow.add(pojo);
            }

            removeEmpty();

            isLoading = false;

            // Reuses the existing adapter over the same list when there is one.
            if (adapter == null) {
                adapter = new FilterPojoAdapter(getContext(), itemListShow, browseType);
                recyclerView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        } else
            showEmpty();
    }

    /**
     * Lists the children of the selected category, or of the fixed "clothes-shoes-and-jewelry"
     * parent when none is selected, so reopening the dialog resumes one level below the last pick.
     */
    void showCategories() {
        masterCategoryDao = RoomDb.getRoomDb(getActivity()).masterCategoryDao();
        Log.e(TAG, "showCategories() masterCategoryDao.count()=" + masterCategoryDao.count());

        if (masterCategoryDao.count() > 0) {
            List<MasterCategory> catList = null;
            String parent = null;

            // Reads a single selected category; the adapter's single-select handling for
            // categories keeps at most one row selected.
            MasterCategory category = masterCategoryDao.getSelected();
            if(category != null)
                parent = category.getIdName();

            if(parent == null)
                catList = masterCategoryDao.getChildCats("clothes-shoes-and-jewelry");
            else {
                catList = masterCategoryDao.getChildCats(parent);

                // a leaf category has no children, so show its siblings instead
                if(catList.size() == 0) {
                    Log.d(TAG, "showCategories refetching -" + category.getIdName() + "->" + category.getParent_id());

                    // E.g. a selected leaf whose parent_id is P lists P's children, the leaf among
                    // them, so the current pick stays visible with its check.
                    parent = category.getParent_id();
                    catList = masterCategoryDao.getChildCats(parent);
                }
            }

            Log.d(TAG, "showCategories catList.size()=" + catList.size());
            itemListShow.clear();

            if (adapter != null)
                adapter.notifyDataSetChanged();

            for(MasterCategory category1 : catList) {
                FilterPojo pojo = new FilterPojo();
                pojo.setId(category1.getIdName());
                pojo.setName(category1.getName());
                pojo.setSelect(category1.getSelect());

                itemListShow.add(pojo);
            }

            removeEmpty();

            isLoading = false;

            if (adapter == null) {
                adapter = new FilterPojoAdapter(getContext(), itemListShow, browseType);
                recyclerView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        } else
            showEmpty();
    }

    /**
     * Works in two modes: with text null it appends the next page of up to brandLimit brands
     * starting at brandSkip; with text it clears the list and shows every brand matching "%text%"
     * without paging.
     */
    void showBrands(String text) {
        masterBrandDao = RoomDb.getRoomDb(getActivity()).masterBrandDao();
        Log.e(TAG, "showBrands() masterBrandDao.count()=" + masterBrandDao.count());

        List<MasterBrand> brandList = new ArrayList<>();

        if (masterBrandDao.count() > 0) {

            if(text == null)
                brandList = masterBrandDao.getBrands(brandSkip, brandLimit);
            else {
                itemListShow.clear();

                if (adapter != null)
                    adapter.notifyDataSetChanged();

                brandList = masterBrandDao.searchBrand("%" + text + "%");
            }

            // An empty page or search result falls through to the branches below.
            if(brandList != null && brandList.size() > 0) {
                    Log.e(TAG, "masterBrandDao catList.size()=" + brandList.size());

                    // Makes the list visible again in case an earlier empty result hid it.
                    removeEmpty();

                    // Appends rather than replaces, so paged results accumulate; a search has
                    // already cleared the list above.
                    for (MasterBrand brand : brandList) {
                        FilterPojo pojo = new FilterPojo();
                        pojo.setId(brand.getId());
                        pojo.setName(brand.getName());
                        pojo.setSelect(brand.getSelect());

                        itemListShow.add(pojo);
                    }

                    if (adapter == null) {
                        adapter = new FilterPojoAdapter(getContext(), itemListShow, browseType);
                        recyclerView.setAdapter(adapter);

                        Log.e(TAG, "masterBrand adapter SET");
                    }
                    else {
                        // notify after the current scroll pass, as this can run from onScrolled
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();

                                Log.e(TAG, "masterBrand adapter notified");
                            }
                        });
                    }

                    // Search results are not paged, so paging stays off after a search.
                    isLoading = text != null;
                    // E.g. with 250 brands, pages return 100, 100 and 50, brandSkip reaches 250,
                    // and the next page comes back empty, so the branch below clears isLoading and
                    // keeps the list.
                    if (text == null)
                        brandSkip += brandList.size();
            } else if (text == null && !itemListShow.isEmpty())
                isLoading = false;
            else
                showEmpty();
        } else
            showEmpty();
    }

    /**
     * Loads the stored FilterPojo rows of one type, appends them to the shared list and attaches a
     * fresh adapter; the empty view depends on count(), not on how many rows this type returned.
     */
    void showFilterPojo(String type) {
        filterPojoDao = RoomDb.getRoomDb(getActivity()).filterPojoDao();
        Log.e(TAG, "showFilterPojo() count()=" + filterPojoDao.count());

        if (filterPojoDao.count() > 0) {
            List<FilterPojo> pojoList = filterPojoDao.getPojo(type);

            Log.d(TAG, "showFilterPojo " + type + " catList.size()=" + pojoList.size());
            removeEmpty();

            // Appends, so callers rely on the list being empty beforehand, as it is on first load
            // and after search() clears it.
            itemListShow.addAll(pojoList);

            adapter = new FilterPojoAdapter(getContext(), itemListShow, browseType);
            recyclerView.setAdapter(adapter);

            isLoading = false;
        } else
            showEmpty();
    }

    /**
     * Clears the list, then fills it with retailers matching "%text%"; no match returns early with
     * the list empty but visible, whereas a zero count() shows the empty view.
     */
    void searchRetailer(String text) {
        itemListShow.clear();

        if (adapter != null)
            adapter.notifyDataSetChanged();

        FilterPojoDao dao = RoomDb.getRoomDb(getActivity()).filterPojoDao();
        Log.e(TAG, "showFilterPojo() count()=" + dao.count());

        if (dao.count() > 0) {
            List<FilterPojo> retailerList = dao.searchPojo("retailer", "%" + text + "%");

            if(retailerList == null || retailerList.isEmpty())
                return;

            Log.d(TAG, "searchRetailer catList.size()=" + retailerList.size());

            removeEmpty();

            itemListShow.addAll(retailerList);

            if (adapter == null) {
                adapter = new FilterPojoAdapter(getContext(), itemListShow, browseType);
                recyclerView.setAdapter(adapter);
            } else

                adapter.notifyDataSetChanged();

            isLoading = false;
        } else
            showEmpty();
    }

    /**
     * Finds the first item whose id equals the given pojo's and sets its select flag; an id that
     * is not present leaves the list unchanged.
     */
    void setSelection(int pos, FilterPojo pojo, int select) {
        for (FilterPojo pojo1 : itemListShow) {
            if(pojo1.getId().equals(pojo.getId())) {
                pojo1.setSelect(select);
                break;
            }
        }
    }

    /**
     * Searches on every text change, including clearing the box, which for retailers reloads the
     * full list.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            search();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and swaps the list for the empty message; removeEmpty below does the
     * reverse, and the loaders call it before showing rows.
     */
    void showEmpty() {
        hideLoading();
        recyclerView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    void removeEmpty() {
        hideLoading();
        recyclerView.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // load the next page of brands once the end of the list is reached
            if (!isLoading && browseType.equals("brand")) {
                // Fires when the last visible row reaches the end, e.g. 10 rows visible from
                // position 90 of 100 gives 100 >= 100; lists shorter than 15 never page, and the
                // -1 position of an empty layout is excluded.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 15) {
                    Log.e(TAG, "inside recyclerview pagination");

                    Log.e(TAG, "inside recyclerview pagination IDLE STATE");

                    // Set before loading so further scroll callbacks during this load cannot start
                    // a second page; showBrands clears it again.
                    isLoading = true;

                    // This runs inside the scroll callback, which is why showBrands posts its
                    // notify instead of calling it directly.
                    showBrands(null);
                }
            }
        }
    };

    /**
     * Toggles the soft keyboard for the search box's window; any failure is printed and ignored.
     */
    void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null)
                imm.toggleSoftInputFromWindow(etSearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for the search box's window; a null context or manager throws inside the
     * try and is only printed.
     */
    void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs at error level, tagged with the class's simple name.
     */
    void Log(String msg) {
        Log.e(getClass().getSimpleName(), msg);
    }

    /**
     * Writes a banner line with the title, then the message, logging an empty string for a null or
     * empty msg.
     */
    void Log(String title, String msg) {
        Log.e(getClass().getSimpleName(), "==========" + title + "==========");
        Log.e(getClass().getSimpleName(), msg == null || msg.isEmpty() ? "" : msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView so the bus keeps no reference to a destroyed
        // dialog.
        EventBus.getDefault().unregister(this);
    }
}
