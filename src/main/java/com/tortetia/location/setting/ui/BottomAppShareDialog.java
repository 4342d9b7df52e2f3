/*
 * Shows a full-width sheet anchored to the bottom of the screen that offers one fixed link to four
 * share targets and shows the same link as a QR code. onCreate sets the bottom dialog style.
 * onCreateView inflates the layout, binds the views through ButterKnife and draws the QR bitmap.
 * onStart then sizes, dims and anchors the window. A click on any row passes the link and the
 * title and description strings to ShareManager, then closes the dialog. The Terminal field is
 * only stored and returned by its setter and getter.
 */
package com.tortetia.location.setting.ui;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.terminal.manager.ShareManager;
import com.tortetia.location.terminal.model.Terminal;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享应用;
 */
public class BottomAppShareDialog extends DialogFragment {
  private static final String TAG = "base_bottom_app_share_dialog";
  /**
   * Window dim behind the dialog, applied in onStart through getDimAmount; 0 leaves the screen
   * undimmed and 1 makes it fully dark.
   */
  private static final float DEFAULT_DIM = 0.2f;
  @BindView(R.id.mRlWechat)
  RelativeLayout mRlWechat;
  @BindView(R.id.mRlWeixinCircle)
  RelativeLayout mRlWeixinCircle;
  @BindView(R.id.mRlQQ)
  RelativeLayout mRlQQ;
  @BindView(R.id.mRlQzone)
  RelativeLayout mRlQzone;
  @BindView(R.id.mImageViewQr)
  ImageView mImageViewQr;
  Terminal terminal;
  /**
   * Holds the binding made in onCreateView so onDestroyView can release it.
   */
  Unbinder unbinder;

  /**
   * 根据字符串生成二维码图片;
   */
  private Bitmap generateBitmap(String content, int width, int height) {
    // Encodes content as a width by height QR image and returns null if encoding fails.
    QRCodeWriter writer = new QRCodeWriter();
    Map<EncodeHintType, String> map = new HashMap<>();
    // The UTF-8 hint makes non-ASCII characters in content be encoded as UTF-8 bytes.
    map.put(EncodeHintType.CHARACTER_SET, "utf-8");
    try {
      BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, map);
      // Pixels are stored row by row at index i * width + j, so at width 700, row 2 column 5 is
      // index 1405.
      int[] pixels = new int[width * height];
      for (int i = 0; i < height; i++) {
        for (int j = 0; j < width; j++) {
          // BitMatrix.get takes (x, y), so the column j comes first and the row i second.
          if (bitMatrix.get(j, i)) {
            // RGB_565 has no alpha channel, so 0x00000000 draws as black and 0xffffffff as white.
            pixels[i * width + j] = 0x00000000;
          } else {
            pixels[i * width + j] = 0xffffffff;
          }
        }
      }

      // The stride equals width because each row of pixels is packed with no padding.
      return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
    } catch (WriterException e) {
      e.printStackTrace();
    }
    // Reached only after a WriterException; the caller passes the null straight to the ImageView.
    return null;
  }

  /**
   * Read in onCreateView to let a touch outside the window cancel the dialog.
   */
  public boolean getCancelOutside() {
    return true;
  }

  public float getDimAmount() {
    return DEFAULT_DIM;
  }

  /**
   * MATCH_PARENT is -1, so the getHeight() > 0 test in onStart fails and the window height becomes
   * WRAP_CONTENT.
   */
  public int getHeight() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  public Terminal getTerminal() {
    return terminal;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style has to be set here, before the dialog is created, for it to take effect.
    setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A window feature must be requested before content is added, so this call comes before the
    // layout is inflated.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(getCancelOutside());
    View view = inflater.inflate(R.layout.layout_bottom_app_share, container, false);
    // Binding has to come before mImageViewQr is used on the next lines, because until then the
    // field is null.
    unbinder = ButterKnife.bind(this, view);
    String url = "http://share.example/a/s";
    // A 700 by 700 image needs 490,000 ints in the pixel buffer.
    Bitmap b = generateBitmap(url, 700, 700);
    mImageViewQr.setImageBitmap(b);
    return view;
  }

  @OnClick({R.id.mRlWechat, R.id.mRlWeixinCircle, R.id.mRlQQ, R.id.mRlQzone})
  public void click(View v) {
    switch (v.getId()) {
      case R.id.mRlWechat:
        ShareManager.shareLinkToWechat((BaseActivity) getActivity(), "http://share.example/a/s",
            getString(R.string.share_app_title),
            getString(R.string.share_app_description));
        break;
      case R.id.mRlWeixinCircle:
        ShareManager.shareLinkToMoments((BaseActivity) getActivity(), "http://share.example/a/s",
            getString(R.string.share_app_title),
            getString(R.string.share_app_description));
        break;
      case R.id.mRlQQ:
        ShareManager.shareLinkToQq((BaseActivity) getActivity(), "http://share.example/a/s",
            getString(R.string.share_app_title),
            getString(R.string.share_app_description));
        break;
      case R.id.mRlQzone:
        ShareManager.shareLinkToQzone((BaseActivity) getActivity(), "http://share.example/a/s",
            getString(R.string.share_app_title),
            getString(R.string.share_app_description));
        break;
      // An unknown view id returns without dismissing; each known row falls through to dismiss
      // after its share call.
      default:
        return;
    }
    dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound fields and listeners; a second unbind on the same binding throws
    // IllegalStateException.
    unbinder.unbind();
  }

  @Override
  public void onStart() {
    super.onStart();
    Window dialogWindow = getDialog().getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.dimAmount = getDimAmount();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // With getHeight returning -1, this evaluates to WRAP_CONTENT, so the sheet is only as tall as
    // its content.
    lp.height = getHeight() > 0 ? getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
    // Anchors the full-width window to the bottom edge of the screen.
    lp.gravity = Gravity.BOTTOM;
    dialogWindow.setAttributes(lp);
  }

  public void setTerminal(Terminal terminal) {
    this.terminal = terminal;
  }
}
