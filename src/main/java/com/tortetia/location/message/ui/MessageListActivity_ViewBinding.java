/*
 * Connects MessageListActivity's view fields and click and text handlers to its inflated layout
 * using Butter Knife helpers, and later detaches them. The constructor does the following for each
 * view: it looks the view up in source, casts it into the target's field, and keeps a private
 * reference to any view that gets a listener. It then installs debounced click listeners that call
 * the target's handler methods. unbind reverses this work: it nulls the target's fields, removes
 * each listener through the saved references, and clears target so that a second call fails.
 */
package com.tortetia.location.message.ui;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

/**
 * T is the activity type being bound; the binding holds it only between construction and unbind.
 */
public class MessageListActivity_ViewBinding<T extends MessageListActivity> implements Unbinder {
  protected T target;

  /**
   * These view references exist so unbind can reach the exact views that received listeners,
   * because the target's own fields are nulled before the listeners are removed.
   */
  private View rlSearchToolbarView;

  private View etSearchBarView;

  /**
   * Kept because removeTextChangedListener must be given the same watcher instance that was added.
   */
  private TextWatcher searchTextWatcher;

  private View ivSearchToolbarView;

  private View tvFilterDateView;

  private View tvFilterTypesView;

  private View llSpanFilterView;

  public MessageListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type; the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    target.mRvMessages = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvMessages'", RecyclerView.class);
    target.mNomessage = Utils.findRequiredViewAsType(source, R.id.no_message, "field 'mNomessage'", TextView.class);
    // For a view with a handler, the view is fetched once, cast for the field, and stored, so the
    // same object gets the listener here and loses it in unbind.
    view = Utils.findRequiredView(source, R.id.rl_search_toolbar, "field 'rlSearchToolbar' and method 'onClickSearch'");
    target.rlSearchToolbar = Utils.castView(view, R.id.rl_search_toolbar, "field 'rlSearchToolbar'", RelativeLayout.class);
    rlSearchToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_toolbar, "field 'etSearchBar', method 'onClickSearch', and method 'onTextChanged'");
    target.etSearchBar = Utils.castView(view, R.id.et_search_toolbar, "field 'etSearchBar'", EditText.class);
    etSearchBarView = view;
    // The search bar, its surrounding layout and the search icon all forward clicks to the same
    // onClickSearch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    // Only afterTextChanged forwards, passing the whole edited text to the target; the other two
    // callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_search_toolbar, "field 'ivSearchToolbar' and method 'onClickSearch'");
    target.ivSearchToolbar = Utils.castView(view, R.id.iv_search_toolbar, "field 'ivSearchToolbar'", ImageView.class);
    ivSearchToolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_date, "field 'tvFilterDate' and method 'onClickFilterDate'");
    target.tvFilterDate = Utils.castView(view, R.id.tv_filter_date, "field 'tvFilterDate'", TextView.class);
    tvFilterDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFilterDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter_types, "field 'tvFilterTypes' and method 'onClickFilterTypes'");
    target.tvFilterTypes = Utils.castView(view, R.id.tv_filter_types, "field 'tvFilterTypes'", TextView.class);
    tvFilterTypesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFilterTypes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_span_filter, "field 'llSpanFilter' and method 'onClickSpanFilter'");
    target.llSpanFilter = Utils.castView(view, R.id.ll_span_filter, "field 'llSpanFilter'", LinearLayout.class);
    llSpanFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSpanFilter();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the saved view references below would already be null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRvMessages = null;
    target.mNomessage = null;
    target.rlSearchToolbar = null;
    target.etSearchBar = null;
    target.ivSearchToolbar = null;
    target.tvFilterDate = null;
    target.tvFilterTypes = null;
    target.llSpanFilter = null;

    rlSearchToolbarView.setOnClickListener(null);
    rlSearchToolbarView = null;
    // The watcher is removed using the saved instance before that reference is cleared, otherwise
    // it could no longer be detached.
    etSearchBarView.setOnClickListener(null);
    ((TextView) etSearchBarView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    etSearchBarView = null;
    ivSearchToolbarView.setOnClickListener(null);
    ivSearchToolbarView = null;
    tvFilterDateView.setOnClickListener(null);
    tvFilterDateView = null;
    tvFilterTypesView.setOnClickListener(null);
    tvFilterTypesView = null;
    llSpanFilterView.setOnClickListener(null);
    llSpanFilterView = null;

    // Cleared last so the guard at the top rejects any further call.
    this.target = null;
  }
}
