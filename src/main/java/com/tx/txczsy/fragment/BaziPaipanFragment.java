/*
 * Renders a birth-chart result as a single list row: initData reads a CZSYData.BaziBean from the
 * fragment arguments under the "bazi" key and passes it to setData. getAdapter then builds a
 * CommonRecyclerAdapter over mList whose convert method copies each part of the bean into fixed
 * TextViews in item_bazipaipan. The four pillars (year, month, day, hour) share one layout
 * pattern, so each section fills four views in that order. getDZSSText is a helper that convert
 * calls once per pillar, reusing two scratch lists that convert creates for the row.
 */
package com.tx.txczsy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dh.commonlibrary.adapter.common.CommonRecyclerAdapter;
import com.dh.commonlibrary.adapter.common.RecyclerViewHolder;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.CZSYData;

import java.util.ArrayList;
import java.util.List;

public class BaziPaipanFragment extends BaseHomeFragment<CZSYData.BaziBean> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bazipaipan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments bundle, setData is never called and the base class keeps whatever data
        // it already had.
        if (bundle!=null){
            // getSerializable returns null when "bazi" is absent, so setData can receive null; a
            // value of any other type under that key fails the cast with ClassCastException.
            CZSYData.BaziBean baziBean = (CZSYData.BaziBean) bundle.getSerializable("bazi");
            setData(baziBean);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public CommonRecyclerAdapter getAdapter() {
        return new CommonRecyclerAdapter<CZSYData.BaziBean>(mContext, R.layout.item_bazipaipan,mList) {
            // Suppresses the lint warning about concatenated strings passed to setText, which the
            // 喜用神 and 日空 sections rely on.
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(RecyclerViewHolder holder, CZSYData.BaziBean item, int position) {
                // A null item skips all binding, so a recycled holder keeps the text from the row
                // it showed last.
                if (item != null){

                    //天干十神
                    TextView tvTgssNianzhu = holder.getView(R.id.tv_tianganshishen_nianzhu);
                    TextView tvTgssYuezhu = holder.getView(R.id.tv_tianganshishen_yuezhu);
                    TextView tvTgssRizhu = holder.getView(R.id.tv_tianganshishen_rizhu);
                    TextView tvTgssShizhu = holder.getView(R.id.tv_tianganshishen_shizhu);
                    tvTgssNianzhu.setText(item.getGod().getYear());
                    tvTgssYuezhu.setText(item.getGod().getMonth());
                    tvTgssRizhu.setText(item.getGod().getDay());
                    tvTgssShizhu.setText(item.getGod().getHour());

                    //八字
                    TextView tvBaziNz = holder.getView(R.id.tv_bazi_nianzhu);
                    TextView tvBaziyz = holder.getView(R.id.tv_bazi_yuezhu);
                    TextView tvBazirz = holder.getView(R.id.tv_bazi_rizhu);
                    TextView tvBazisz = holder.getView(R.id.tv_bazi_shizhu);
                    // Each pillar joins entries 0 and 1 of its Jinian list into one label, so
                    // every list needs at least two entries or get(1) throws
                    // IndexOutOfBoundsException.
                    tvBaziNz.setText(item.getLunar().getJinian().getY().get(0)+item.getLunar().getJinian().getY().get(1));
                    tvBaziyz.setText(item.getLunar().getJinian().getM().get(0)+item.getLunar().getJinian().getM().get(1));
                    tvBazirz.setText(item.getLunar().getJinian().getD().get(0)+item.getLunar().getJinian().getD().get(1));
                    tvBazisz.setText(item.getLunar().getJinian().getH().get(0)+item.getLunar().getJinian().getH().get(1));

                    //藏干
                    TextView tvCangGanNZ = holder.getView(R.id.tv_canggan_nianzhu);
                    TextView tvCangGanYZ = holder.getView(R.id.tv_canggan_yuezhu);
                    TextView tvCangGanRZ = holder.getView(R.id.tv_canggan_rizhu);
                    TextView tvCangGanSZ = holder.getView(R.id.tv_canggan_shizhu);
                    // The hidden-stem entries are joined with no separator; an empty list leaves
                    // the view with empty text. The same list variable and builder pattern are
                    // reused for the other three pillars.
                    List<String> hide = item.get_god().getYear().getHide();
                    StringBuilder builder = new StringBuilder();
                    for (String s : hide) {
                           builder.append(s);
                    }
                    tvCangGanNZ.setText(builder.toString());

                    hide = item.get_god().getMonth().getHide();
                    builder = new StringBuilder();
                    for (String s : hide) {
                        builder.append(s);
                    }
                    tvCangGanYZ.setText(builder.toString());

                    hide = item.get_god().getDay().getHide();
                    builder = new StringBuilder();
                    for (String s : hide) {
                        builder.append(s);
                    }
                    tvCangGanRZ.setText(builder.toString());

                    hide = item.get_god().getHour().getHide();
                    builder = new StringBuilder();
                    for (String s : hide) {
                        builder.append(s);
                    }
                    tvCangGanSZ.setText(builder.toString());

                    //地支十神
                    TextView tvDzssNZ = holder.getView(R.id.tv_dizhishishen_nianzhu);
                    TextView tvDzssYZ = holder.getView(R.id.tv_dizhishishen_yuezhu);
                    TextView tvDzssRZ = holder.getView(R.id.tv_dizhishishen_rizhu);
                    TextView tvDzssSZ = holder.getView(R.id.tv_dizhishishen_shizhu);

                    // Scratch buffers that getDZSSText clears and refills on each call, so only
                    // the current pillar's characters end up in each result.
                    List<String> listBefore = new ArrayList<>();
                    List<String> listAfter = new ArrayList<>();

                    tvDzssNZ.setText(getDZSSText(item.get_god().getYear().getGod(), listBefore, listAfter));
                    tvDzssYZ.setText(getDZSSText(item.get_god().getMonth().getGod(), listBefore, listAfter));
                    tvDzssRZ.setText(getDZSSText(item.get_god().getDay().getGod(), listBefore, listAfter));
                    tvDzssSZ.setText(getDZSSText(item.get_god().getHour().getGod(), listBefore, listAfter));

                    //地势
                    TextView tvDsNZ = holder.getView(R.id.tv_dishi_nianzhu);
                    TextView tvDsYZ = holder.getView(R.id.tv_dishi_yuezhu);
                    TextView tvDsRZ = holder.getView(R.id.tv_dishi_rizhu);
                    TextView tvDsSZ = holder.getView(R.id.tv_dishi_shizhu);
                    tvDsNZ.setText(item.getTerrain().getYear());
                    tvDsYZ.setText(item.getTerrain().getMonth());
                    tvDsRZ.setText(item.getTerrain().getDay());
                    tvDsSZ.setText(item.getTerrain().getHour());

                    //喜用神
                    TextView tvXYSTitle = holder.getView(R.id.tv_xys_title);
                    TextView tvXYSNZ = holder.getView(R.id.tv_xys_nianzhu);
                    TextView tvXYSRZ = holder.getView(R.id.tv_xys_rizhu);
                    TextView tvXYSSZ = holder.getView(R.id.tv_xys_shizhu);

                    // Title, 旺相休囚死, 胎元 and 日空 are laid out in the year, day and hour columns; this
                    // row has no month-column view.
                    tvXYSTitle.setText("喜用神:" + item.getLike_god());

                    builder = new StringBuilder();
                    builder.append("旺相休囚死:").append("\n");
                    // wxxqs entries are appended straight after the heading line with no separator
                    // between them.
                    List<String> wxxqs = item.getWxxqs();
                    for (String wxxq : wxxqs) {
                        builder.append(wxxq);
                    }
                    tvXYSNZ.setText(builder.toString());
                    tvXYSRZ.setText("胎元:" + "\n" + item.getFetus());

                    // Reuses the hide variable for the day-empty list; its entries are joined the
                    // same way and placed below a 日空 heading.
                    hide = item.getDay_empty();
                    builder = new StringBuilder();
                    for (String s : hide) {
                        builder.append(s);
                    }
                    tvXYSSZ.setText("日空:"+"\n" + builder.toString());

                    //大运
                    TextView tvQidayun = holder.getView(R.id.tv_qidayun);
                    // %1$d and %2$d need integer values, so getYear and getMonth must return
                    // integral types or String.format throws IllegalFormatConversionException. For
                    // example, a year of 3 and a month of 5 produce "出生后3年5月起大运".
                    tvQidayun.setText(String.format("出生后%1$d年%2$d月起大运",item.getFate().getAge().getYear(),item.getFate().getAge().getMonth()));

                    TextView tvDayunsuishu1 = holder.getView(R.id.tv_dayunsuishu1);
                    TextView tvDayunsuishu2 = holder.getView(R.id.tv_dayunsuishu2);
                    TextView tvDayunsuishu3 = holder.getView(R.id.tv_dayunsuishu3);
                    TextView tvDayunsuishu4 = holder.getView(R.id.tv_dayunsuishu4);
                    TextView tvDayunsuishu5 = holder.getView(R.id.tv_dayunsuishu5);
                    TextView tvDayunsuishu6 = holder.getView(R.id.tv_dayunsuishu6);
                    TextView tvDayunsuishu7 = holder.getView(R.id.tv_dayunsuishu7);
                    TextView tvDayunsuishu8 = holder.getView(R.id.tv_dayunsuishu8);

                    // Eight fixed views read indexes 0 to 7, so the age list must hold at least
                    // eight entries. String.valueOf hands setText text, because a bare int passed
                    // to setText would be read as a string resource id.
                    tvDayunsuishu1.setText(String.valueOf(item.getFate().getEight().getAge().get(0)));
                    tvDayunsuishu2.setText(String.valueOf(item.getFate().getEight().getAge().get(1)));
                    tvDayunsuishu3.setText(String.valueOf(item.getFate().getEight().getAge().get(2)));
                    tvDayunsuishu4.setText(String.valueOf(item.getFate().getEight().getAge().get(3)));
                    tvDayunsuishu5.setText(String.valueOf(item.getFate().getEight().getAge().get(4)));
                    tvDayunsuishu6.setText(String.valueOf(item.getFate().getEight().getAge().get(5)));
                    tvDayunsuishu7.setText(String.valueOf(item.getFate().getEight().getAge().get(6)));
                    tvDayunsuishu8.setText(String.valueOf(item.getFate().getEight().getAge().get(7)));

                    TextView tvDayYunNianfen1 = holder.getView(R.id.tv_dyunnianfen1);
                    TextView tvDayYunNianfen2 = holder.getView(R.id.tv_dyunnianfen2);
                    TextView tvDayYunNianfen3 = holder.getView(R.id.tv_dyunnianfen3);
                    TextView tvDayYunNianfen4 = holder.getView(R.id.tv_dyunnianfen4);
                    TextView tvDayYunNianfen5 = holder.getView(R.id.tv_dyunnianfen5);
                    TextView tvDayYunNianfen6 = holder.getView(R.id.tv_dyunnianfen6);
                    TextView tvDayYunNianfen7 = holder.getView(R.id.tv_dyunnianfen7);
                    TextView tvDayYunNianfen8 = holder.getView(R.id.tv_dyunnianfen8);

                    // Same rule as the ages: the year list needs at least eight entries, one per
                    // fixed view.
                    tvDayYunNianfen1.setText(String.valueOf(item.getFate().getEight().getYear().get(0)));
                    tvDayYunNianfen2.setText(String.valueOf(item.getFate().getEight().getYear().get(1)));
                    tvDayYunNianfen3.setText(String.valueOf(item.getFate().getEight().getYear().get(2)));
                    tvDayYunNianfen4.setText(String.valueOf(item.getFate().getEight().getYear().get(3)));
                    tvDayYunNianfen5.setText(String.valueOf(item.getFate().getEight().getYear().get(4)));
                    tvDayYunNianfen6.setText(String.valueOf(item.getFate().getEight().getYear().get(5)));
                    tvDayYunNianfen7.setText(String.valueOf(item.getFate().getEight().getYear().get(6)));
                    tvDayYunNianfen8.setText(String.valueOf(item.getFate().getEight().getYear().get(7)));
                }
            }
        };
    }


    /**
     * Splits each two-character label into its first and second characters and prints all the
     * first characters on one line and all the second characters on the next. For example, ["AB",
     * "CD"] gives "AC\nBD", and an empty list gives just "\n".
     */
    @NonNull
    private String getDZSSText(List<String> god, List<String> listBefore, List<String> listAfter) {
        // The lists are shared across the four pillar calls in convert, so clearing them first
        // keeps one pillar's characters from carrying into the next.
        listBefore.clear();
        listAfter.clear();
        StringBuilder builder = new StringBuilder();
        for (String s : god) {
            // Each entry needs at least two characters, or substring throws
            // StringIndexOutOfBoundsException; any characters past the second are dropped.
            String firstChar = s.substring(0, 1);
            String secondChar = s.substring(1, 2);
            listBefore.add(firstChar);
            listAfter.add(secondChar);
        }
        for (String s : listBefore) {
            builder.append(s);
        }
        builder.append("\n");
        for (String s : listAfter) {
            builder.append(s);
        }
        return  builder.toString();
    }
}
