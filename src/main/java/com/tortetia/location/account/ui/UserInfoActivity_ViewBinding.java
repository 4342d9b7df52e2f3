/*
 * Binds UserInfoActivity's fields to its layout and routes clicks on the nickname, sex, age and
 * header rows to showToChange. Each listener casts the clicked view to RelativeLayout through
 * Utils.castParam before making the call. The clickable views are kept so that unbind can detach
 * their listeners. unbind clears fields and listeners together and throws when called a second
 * time.
 */
package com.tortetia.location.account.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyItemInfoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View viewNickname;

  private View viewSex;

  private View viewAge;

  /**
   * The header row is held only here, because the activity binds a click method for it but no
   * field.
   */
  private View viewHeaderLayout;

  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_imageview, "field 'mHeader'", CircleImageView.class);
    // The account row gets a field but no listener, so it is display-only.
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", DyItemInfoView.class);
    view = Utils.findRequiredView(source, R.id.nickname, "field 'mNickname' and method 'showToChange'");
    target.mNickname = Utils.castView(view, R.id.nickname, "field 'mNickname'", DyItemInfoView.class);
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked view is not a RelativeLayout, so each row view in the
        // layout must be one for the click to reach the activity.
        target.showToChange((RelativeLayout) Utils.castParam(p0, "doClick", 0, "showToChange", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.sex, "field 'mSex' and method 'showToChange'");
    target.mSex = Utils.castView(view, R.id.sex, "field 'mSex'", DyItemInfoView.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showToChange((RelativeLayout) Utils.castParam(p0, "doClick", 0, "showToChange", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.age, "field 'mAge' and method 'showToChange'");
    target.mAge = Utils.castView(view, R.id.age, "field 'mAge'", DyItemInfoView.class);
    viewAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showToChange((RelativeLayout) Utils.castParam(p0, "doClick", 0, "showToChange", 0));
      }
    });
    // The description names only the method, because no field is assigned from the header layout.
    view = Utils.findRequiredView(source, R.id.header_layout, "method 'showToChange'");
    viewHeaderLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showToChange((RelativeLayout) Utils.castParam(p0, "doClick", 0, "showToChange", 0));
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mHeader = null;
    target.mAccount = null;
    target.mNickname = null;
    target.mSex = null;
    target.mAge = null;

    // The listeners are removed from the stored views so that the rows no longer call into the
    // activity after unbind.
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewAge.setOnClickListener(null);
    viewAge = null;
    viewHeaderLayout.setOnClickListener(null);
    viewHeaderLayout = null;

    this.target = null;
  }
}
