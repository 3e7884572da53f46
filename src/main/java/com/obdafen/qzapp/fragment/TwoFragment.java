/*
 * Hosts a search bar over two pages in two_container: the recommendation tabs and a single search
 * page. Both are created in onViewCreated, and switching only shows one and hides the other.
 * Searching by button or keyboard action switches to the search page and passes any non-empty
 * keyword to it, while cancel returns to the tabs. showTab also updates the statics that other
 * code reads to know which page is in front.
 */
package com.obdafen.qzapp.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdafen.qzapp.R;

/**
 * A search field over two tabs: 0 the recommendation tabs, 1 the search results. Both are added
 * to the activity's fragment manager, so neither has a parent fragment.
 */
public class TwoFragment extends Fragment {
    /**
     * Process-wide, 0 or 1, reset to 0 each time the view is created.
     */
    public static int currentTab = 0;
    private TwoFragment_RecommendAll373 recommendAll;
    private TwoFragment_Recommend373 searchPage;
    private View cancelBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        EditText searchEdit = view.findViewById(R.id.two_search_edit);
        cancelBtn = view.findViewById(R.id.two_cancel_btn);
        cancelBtn.setOnClickListener(v -> showTab(0));
        // The keyword is trimmed, so a blank query only switches tabs.
        view.findViewById(R.id.two_search_btn).setOnClickListener(v -> search(searchEdit.getText().toString().trim()));
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            search(searchEdit.getText().toString().trim());
            // Returning true consumes every editor action, whatever its actionId.
            return true;
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recommendAll = new TwoFragment_RecommendAll373();
        // Position -1 is no tab's, so the tab broadcasts never pick the search page.
        searchPage = TwoFragment_Recommend373.newInstance(-1, "-1", "currentSearchPage");
        searchPage.setSearchMode(true);
        // The search page starts hidden, so the tabs show first; later switches only show and
        // hide, and never re-add.
        getFragmentManager().beginTransaction().add(R.id.two_container, recommendAll)
                .add(R.id.two_container, searchPage).hide(searchPage).commit();
        currentTab = 0;
    }

    /**
     * Shows the search tab, and searches when a keyword is given.
     */
    private void search(String keyword) {
        showTab(1);
        if (!keyword.equals("")) {
            searchPage.searchKeyword(keyword);
        }
    }

    private void showTab(int tab) {
        currentTab = tab;
        // Kept in step with the tab, so code testing currentPageType sees the front page's type,
        // which for search is the "currentSearchPage" the search page was made with.
        TwoFragment_RecommendAll373.currentPageType = tab == 0 ? TwoFragment_RecommendAll373.PAGE_TYPE : "currentSearchPage";
        cancelBtn.setVisibility(tab == 0 ? View.GONE : View.VISIBLE);
        getFragmentManager().beginTransaction().show(tab == 0 ? recommendAll : searchPage)
                .hide(tab == 0 ? searchPage : recommendAll).commit();
    }
}
