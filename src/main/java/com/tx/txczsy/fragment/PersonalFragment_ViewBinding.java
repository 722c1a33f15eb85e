/*
 * Binds PersonalFragment's view fields and click handlers to the inflated view tree, and releases
 * them again. The constructor runs the base binding first, then looks up each required view by id
 * and stores it, cast, in the matching field of target. It also connects three clickable views to
 * target.onClick through debouncing listeners and keeps those views in fields. unbind reverses all
 * of this: it clears every field it set on target, detaches the three listeners and calls the base
 * unbind last. A binding can be used only once, because a second unbind throws.
 */
package com.tx.txczsy.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tx.txczsy.R;

public class PersonalFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment whose fields are filled in. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private PersonalFragment target;

  /**
   * Click target found by iv_header_left. It is kept here only so that unbind can remove its
   * listener, because the fragment has no field for it.
   */
  private View view2131230861;

  /**
   * Click target found by layout_header_right, kept for the same listener removal in unbind.
   */
  private View view2131230897;

  /**
   * Click target found by layout_user_info, kept for the same listener removal in unbind.
   */
  private View view2131230908;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    // The base binding runs before this class's own lookups; unbind mirrors this by calling
    // super.unbind only after clearing its own fields.
    super(target, source);

    this.target = target;

    // Reused as a temporary for each of the three click targets below, and each one is also copied
    // into its own field.
    View view;
    // Each lookup requires the id to exist in source and the view to be of the given class. If
    // either fails, Butter Knife throws, and the quoted text names the field in the error message.
    target.tvTgssNianzhu = Utils.findRequiredViewAsType(source, R.id.tv_tianganshishen_nianzhu, "field 'tvTgssNianzhu'", TextView.class);
    target.tvTgssYuezhu = Utils.findRequiredViewAsType(source, R.id.tv_tianganshishen_yuezhu, "field 'tvTgssYuezhu'", TextView.class);
    target.tvTgssRizhu = Utils.findRequiredViewAsType(source, R.id.tv_tianganshishen_rizhu, "field 'tvTgssRizhu'", TextView.class);
    target.tvTgssShizhu = Utils.findRequiredViewAsType(source, R.id.tv_tianganshishen_shizhu, "field 'tvTgssShizhu'", TextView.class);
    target.tvBaziNz = Utils.findRequiredViewAsType(source, R.id.tv_bazi_nianzhu, "field 'tvBaziNz'", TextView.class);
    target.tvBaziyz = Utils.findRequiredViewAsType(source, R.id.tv_bazi_yuezhu, "field 'tvBaziyz'", TextView.class);
    target.tvBazirz = Utils.findRequiredViewAsType(source, R.id.tv_bazi_rizhu, "field 'tvBazirz'", TextView.class);
    target.tvBazisz = Utils.findRequiredViewAsType(source, R.id.tv_bazi_shizhu, "field 'tvBazisz'", TextView.class);
    target.tvCangGanNZ = Utils.findRequiredViewAsType(source, R.id.tv_canggan_nianzhu, "field 'tvCangGanNZ'", TextView.class);
    target.tvCangGanYZ = Utils.findRequiredViewAsType(source, R.id.tv_canggan_yuezhu, "field 'tvCangGanYZ'", TextView.class);
    target.tvCangGanRZ = Utils.findRequiredViewAsType(source, R.id.tv_canggan_rizhu, "field 'tvCangGanRZ'", TextView.class);
    target.tvCangGanSZ = Utils.findRequiredViewAsType(source, R.id.tv_canggan_shizhu, "field 'tvCangGanSZ'", TextView.class);
    target.tvDzssNZ = Utils.findRequiredViewAsType(source, R.id.tv_dizhishishen_nianzhu, "field 'tvDzssNZ'", TextView.class);
    target.tvDzssYZ = Utils.findRequiredViewAsType(source, R.id.tv_dizhishishen_yuezhu, "field 'tvDzssYZ'", TextView.class);
    target.tvDzssRZ = Utils.findRequiredViewAsType(source, R.id.tv_dizhishishen_rizhu, "field 'tvDzssRZ'", TextView.class);
    target.tvDzssSZ = Utils.findRequiredViewAsType(source, R.id.tv_dizhishishen_shizhu, "field 'tvDzssSZ'", TextView.class);
    target.tvDayunsuishu1 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu1, "field 'tvDayunsuishu1'", TextView.class);
    target.tvDayunsuishu2 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu2, "field 'tvDayunsuishu2'", TextView.class);
    target.tvDayunsuishu3 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu3, "field 'tvDayunsuishu3'", TextView.class);
    target.tvDayunsuishu4 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu4, "field 'tvDayunsuishu4'", TextView.class);
    target.tvDayunsuishu5 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu5, "field 'tvDayunsuishu5'", TextView.class);
    target.tvDayunsuishu6 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu6, "field 'tvDayunsuishu6'", TextView.class);
    target.tvDayunsuishu7 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu7, "field 'tvDayunsuishu7'", TextView.class);
    target.tvDayunsuishu8 = Utils.findRequiredViewAsType(source, R.id.tv_dayunsuishu8, "field 'tvDayunsuishu8'", TextView.class);
    target.tvDayYunNianfen1 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen1, "field 'tvDayYunNianfen1'", TextView.class);
    target.tvDayYunNianfen2 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen2, "field 'tvDayYunNianfen2'", TextView.class);
    target.tvDayYunNianfen3 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen3, "field 'tvDayYunNianfen3'", TextView.class);
    target.tvDayYunNianfen4 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen4, "field 'tvDayYunNianfen4'", TextView.class);
    target.tvDayYunNianfen5 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen5, "field 'tvDayYunNianfen5'", TextView.class);
    target.tvDayYunNianfen6 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen6, "field 'tvDayYunNianfen6'", TextView.class);
    target.tvDayYunNianfen7 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen7, "field 'tvDayYunNianfen7'", TextView.class);
    target.tvDayYunNianfen8 = Utils.findRequiredViewAsType(source, R.id.tv_dyunnianfen8, "field 'tvDayYunNianfen8'", TextView.class);
    target.tvDsNZ = Utils.findRequiredViewAsType(source, R.id.tv_dishi_nianzhu, "field 'tvDsNZ'", TextView.class);
    target.tvDsYZ = Utils.findRequiredViewAsType(source, R.id.tv_dishi_yuezhu, "field 'tvDsYZ'", TextView.class);
    target.tvDsRZ = Utils.findRequiredViewAsType(source, R.id.tv_dishi_rizhu, "field 'tvDsRZ'", TextView.class);
    target.tvDsSZ = Utils.findRequiredViewAsType(source, R.id.tv_dishi_shizhu, "field 'tvDsSZ'", TextView.class);
    target.tvXYSTitle = Utils.findRequiredViewAsType(source, R.id.tv_xys_title, "field 'tvXYSTitle'", TextView.class);
    target.tvXYSNZ = Utils.findRequiredViewAsType(source, R.id.tv_xys_nianzhu, "field 'tvXYSNZ'", TextView.class);
    target.tvXYSRZ = Utils.findRequiredViewAsType(source, R.id.tv_xys_rizhu, "field 'tvXYSRZ'", TextView.class);
    target.tvXYSSZ = Utils.findRequiredViewAsType(source, R.id.tv_xys_shizhu, "field 'tvXYSSZ'", TextView.class);
    target.tvQidayun = Utils.findRequiredViewAsType(source, R.id.tv_qidayun, "field 'tvQidayun'", TextView.class);
    // The avatar field is bound to the iv_gender id, so renaming that id in the layout changes
    // what mIvAvatar points to.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvAvatar'", ImageView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'mTvUsername'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_item_gender, "field 'mTvGender'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'mTvDate'", TextView.class);
    // No typed field is needed, since this view is only used to attach a listener. The quoted text
    // names onClick in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_header_left, "method 'onClick'");
    view2131230861 = view;
    // A DebouncingOnClickListener ignores further clicks that arrive before the first one has
    // finished dispatching, then forwards the view to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three click targets share target.onClick, which receives the clicked view so it can
        // tell the targets apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_header_right, "method 'onClick'");
    view2131230897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onClick'");
    view2131230908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // A second call finds target already null and throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that from this point the binding no longer refers to the
    // fragment.
    this.target = null;

    // Nulling these fields drops the fragment's references to the view tree, so the views can be
    // released while the fragment object lives on.
    target.tvTgssNianzhu = null;
    target.tvTgssYuezhu = null;
    target.tvTgssRizhu = null;
    target.tvTgssShizhu = null;
    target.tvBaziNz = null;
    target.tvBaziyz = null;
    target.tvBazirz = null;
    target.tvBazisz = null;
    target.tvCangGanNZ = null;
    target.tvCangGanYZ = null;
    target.tvCangGanRZ = null;
    target.tvCangGanSZ = null;
    target.tvDzssNZ = null;
    target.tvDzssYZ = null;
    target.tvDzssRZ = null;
    target.tvDzssSZ = null;
    target.tvDayunsuishu1 = null;
    target.tvDayunsuishu2 = null;
    target.tvDayunsuishu3 = null;
    target.tvDayunsuishu4 = null;
    target.tvDayunsuishu5 = null;
    target.tvDayunsuishu6 = null;
    target.tvDayunsuishu7 = null;
    target.tvDayunsuishu8 = null;
    target.tvDayYunNianfen1 = null;
    target.tvDayYunNianfen2 = null;
    target.tvDayYunNianfen3 = null;
    target.tvDayYunNianfen4 = null;
    target.tvDayYunNianfen5 = null;
    target.tvDayYunNianfen6 = null;
    target.tvDayYunNianfen7 = null;
    target.tvDayYunNianfen8 = null;
    target.tvDsNZ = null;
    target.tvDsYZ = null;
    target.tvDsRZ = null;
    target.tvDsSZ = null;
    target.tvXYSTitle = null;
    target.tvXYSNZ = null;
    target.tvXYSRZ = null;
    target.tvXYSSZ = null;
    target.tvQidayun = null;
    target.mIvAvatar = null;
    target.mTvUsername = null;
    target.mTvGender = null;
    target.mTvDate = null;

    // Each anonymous listener captures target. If the listeners stayed attached, the views would
    // keep the fragment reachable.
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131230897.setOnClickListener(null);
    view2131230897 = null;
    view2131230908.setOnClickListener(null);
    view2131230908 = null;

    // Base fields are cleared last, which is the reverse of the order used in the constructor.
    super.unbind();
  }
}
