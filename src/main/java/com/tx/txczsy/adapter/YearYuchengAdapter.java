/*
 * Shows one of two yearly readings, chosen by mType, as a two-row RecyclerView list: a tab header,
 * and below it either the reading or an empty placeholder. The Shengxiao2019Bean and
 * Liunian2019Bean are set separately. getItemViewType picks the content row only when the bean for
 * the current type is non-null and has status 1 or isDefault. Tapping a tab sets mType, restyles
 * both tabs at once and reports the new type through IYearYuchengCallback. Rebinding styles the
 * header and fills the content row to match mType.
 */
package com.tx.txczsy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dh.commonlibrary.utils.UIViewUtil;
import com.tx.txczsy.MyApplication;
import com.tx.txczsy.R;
import com.tx.txczsy.bean.Liunian2019Bean;
import com.tx.txczsy.bean.Shengxiao2019Bean;
import com.tx.txczsy.interfaces.IYearYuchengCallback;

import java.util.List;

public class YearYuchengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Public values for setType and for the type passed to onTabChange; they are separate from the
     * view type codes below, though they share the values 0 and 1.
     */
    public static final int TYPE_SHENGXIAO2019 = 0;
    public static final int TYPE_LIUNIAN2019 = 1;
    private final int HEADER1 = 0;
    private final int HEADER2 = 1;
    private final int NORMAL = 2;
    /**
     * Starts on the Shengxiao reading and is also overwritten by the header's tab clicks.
     */
    private int mType = TYPE_SHENGXIAO2019;
    private LayoutInflater mInflater;
    private Shengxiao2019Bean mShengxiao2019Bean;
    private Liunian2019Bean mLiunian2019Bean;
    private IYearYuchengCallback mYearYuchengCallback;

    public YearYuchengAdapter(Context context,IYearYuchengCallback yearYuchengCallback){
        super();
        mInflater = LayoutInflater.from(context);
        this.mYearYuchengCallback = yearYuchengCallback;
    }

    /**
     * These setters only store the bean and trigger no refresh, so the caller has to notify the
     * adapter before the list reflects them.
     */
    public void setLiunian2019Bean(Liunian2019Bean liunian2019Bean) {
        this.mLiunian2019Bean = liunian2019Bean;
    }

    public void setShengxiao2019Bean(Shengxiao2019Bean shengxiao2019Bean) {
        this.mShengxiao2019Bean = shengxiao2019Bean;
    }

    /**
     * Does not restyle the header or notify. A value other than the two TYPE constants makes
     * getItemCount return 0, leaving the list empty.
     */
    public void setType(int type) {
        this.mType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == HEADER1 ? new Header1ViewHolder(mInflater.inflate(R.layout.layout_year_yuncheng_item1,parent,false)) :
                viewType == HEADER2 ? new Header2ViewHolder(mInflater.inflate(R.layout.layout_year_yuncheng_item2,parent,false)) :
                        new NormalViewHolder(mInflater.inflate(R.layout.layout_year_yuncheng_item3,parent,false));
    }

    @Override
    public int getItemViewType(int position) {
        if (mType == TYPE_SHENGXIAO2019){
            // A content row appears only when data exists and is unlocked; otherwise position 1 is
            // the empty HEADER2 row. This test also protects binding, because NORMAL rows use the
            // bean without a null check.
            if ((mShengxiao2019Bean!=null)&&((mShengxiao2019Bean.getStatus()==1)||mShengxiao2019Bean.isDefault())){
                if (position == 0){
                    return HEADER1;
                }else if (position == 1){
                    return NORMAL;
                }
            }else{
                if (position == 0){
                    return HEADER1;
                }else if (position == 1){
                    return HEADER2;
                }
            }
        }else if (mType == TYPE_LIUNIAN2019){
            if ((mLiunian2019Bean!=null)&&((mLiunian2019Bean.getStatus()==1)||mLiunian2019Bean.isDefault())){
                if (position == 0){
                    return HEADER1;
                }else if (position == 1){
                    return NORMAL;
                }
            }else{
                if (position == 0){
                    return HEADER1;
                }else if (position == 1){
                    return HEADER2;
                }
            }
        }
        // Reached for positions past 1 or an unknown mType; the base Adapter returns 0, which
        // equals HEADER1.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Each known type gives exactly two rows whether or not the data is unlocked; only the
        // view type of row 1 depends on the data.
        if (mType == TYPE_SHENGXIAO2019){
            if ((mShengxiao2019Bean!=null)&&((mShengxiao2019Bean.getStatus()==1)||mShengxiao2019Bean.isDefault())){
                return 2;
            }else{
                return 2;
            }
        }else if (mType == TYPE_LIUNIAN2019){
            if ((mLiunian2019Bean!=null)&&((mLiunian2019Bean.getStatus()==1)||mLiunian2019Bean.isDefault())){
                return 2;
            }else{
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mType == TYPE_SHENGXIAO2019){
            // The header is restyled on every bind, so its tabs follow mType even when mType was
            // changed by setType instead of a click.
            if (holder instanceof Header1ViewHolder){
                Header1ViewHolder headerHolder = (Header1ViewHolder) holder;
                headerHolder.tvShengxiao.setBackgroundResource(R.drawable.shape_year_yc_left);
                headerHolder.tvLiunian.setBackground(null);
                headerHolder.tvShengxiao.setTextColor(Color.WHITE);
                headerHolder.tvLiunian.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.c_ba8961));

            }else if (holder instanceof NormalViewHolder){
                    NormalViewHolder normalHolder = (NormalViewHolder) holder;

                        // Made visible here because the Liunian branch hides it, and the same
                        // recycled holder may be bound for either type.
                        UIViewUtil.visible(normalHolder.layoutZongti);
                        /**
                         * 设置总体运势
                         */
                        if (TextUtils.isEmpty(mShengxiao2019Bean.getInfo().getZongti())){
                            // When zongti is empty, the getAll lines are joined with newlines, so
                            // a, b, c become three lines with no trailing newline. The result is
                            // written back into the bean, so later binds take the else branch.
                            StringBuilder zongti = new StringBuilder();
                            List<String> allList = mShengxiao2019Bean.getInfo().getAll();
                            for(int i=0;i<allList.size();i++){
                                String s = allList.get(i);
                                zongti.append(s);
                                if (i!=allList.size()-1){
                                    zongti.append("\n");
                                }
                            }
                            String temp_zongti = zongti.toString();
                            mShengxiao2019Bean.getInfo().setZongti(temp_zongti);
                            normalHolder.tvZongti.setText(temp_zongti);
                        }else{
                            normalHolder.tvZongti.setText(mShengxiao2019Bean.getInfo().getZongti());
                        }

                    /**
                     * 设置财运
                     */
                        normalHolder.tvCaiyun.setText(mShengxiao2019Bean.getInfo().getCaiyun());
                    /**
                     * 设置事业运势
                     */
                        normalHolder.tvShiye.setText(mShengxiao2019Bean.getInfo().getShiye());
                    /**
                     * 设置感情
                     */
                        normalHolder.tvGanqing.setText(mShengxiao2019Bean.getInfo().getGanqing());

                    /**
                     * 设置健康
                     */

                        normalHolder.tvHealth.setText(mShengxiao2019Bean.getInfo().getJiankan());
            }
        }else if (mType == TYPE_LIUNIAN2019){
            if (holder instanceof Header1ViewHolder){
                Header1ViewHolder headerHolder = (Header1ViewHolder) holder;
                headerHolder.tvShengxiao.setBackground(null);
                headerHolder.tvLiunian.setBackgroundResource(R.drawable.shape_year_yc_right);
                headerHolder.tvShengxiao.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.c_ba8961));
                headerHolder.tvLiunian.setTextColor(Color.WHITE);
            }else if (holder instanceof NormalViewHolder){
                NormalViewHolder normalHolder = (NormalViewHolder) holder;
                UIViewUtil.gone(normalHolder.layoutZongti);
                /**
                 * 设置财运
                 */
                StringBuilder caiyunStr = new StringBuilder();
                // Info and suggest become two lines. When suggest is empty the text ends in a
                // trailing newline, and when info is empty only suggest shows.
                if (!TextUtils.isEmpty(mLiunian2019Bean.getCaifu().getInfo())){
                    caiyunStr.append(mLiunian2019Bean.getCaifu().getInfo());caiyunStr.append("\n");
                }
                if (!TextUtils.isEmpty(mLiunian2019Bean.getCaifu().getSuggest())){
                    caiyunStr.append(mLiunian2019Bean.getCaifu().getSuggest());
                }
                normalHolder.tvCaiyun.setText(caiyunStr.toString());
                /**
                 * 设置事业运势，需要将提示加上
                 */
                StringBuilder shiyeStr = new StringBuilder();
                // get_$0 goes on its own line before info, following the same pattern as the caifu
                // text.
                if (!TextUtils.isEmpty(mLiunian2019Bean.getShiye().get_$0())){
                    shiyeStr.append(mLiunian2019Bean.getShiye().get_$0());
                    shiyeStr.append("\n");
                }
                if (!TextUtils.isEmpty(mLiunian2019Bean.getShiye().getInfo())){
                    shiyeStr.append(mLiunian2019Bean.getShiye().getInfo());
                }
                normalHolder.tvShiye.setText(shiyeStr.toString());
                /**
                 * 设置感情
                 */
                normalHolder.tvGanqing.setText(mLiunian2019Bean.getGanqing());

                /**
                 * 设置健康
                 */

                normalHolder.tvHealth.setText(mLiunian2019Bean.getJiankan());
            }
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        TextView tvZongti;
        TextView tvCaiyun;
        TextView tvShiye;
        TextView tvGanqing;
        TextView tvHealth;
        View layoutZongti;

        public NormalViewHolder(View itemView) {
            super(itemView);
            tvZongti = itemView.findViewById(R.id.tv_zongti_comment);
            tvCaiyun = itemView.findViewById(R.id.tv_caiyun_comment);
            tvShiye = itemView.findViewById(R.id.tv_shiye_comment);
            tvGanqing = itemView.findViewById(R.id.tv_ganqing_comment);
            tvHealth = itemView.findViewById(R.id.tv_health_comment);
            layoutZongti = itemView.findViewById(R.id.layout_zongti);
        }
    }

    class Header2ViewHolder extends RecyclerView.ViewHolder {

        public Header2ViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * Non-static so the tab listeners can write the enclosing adapter's mType.
     */
    class Header1ViewHolder extends RecyclerView.ViewHolder {

        TextView tvShengxiao;
        TextView tvLiunian;

        public Header1ViewHolder(View itemView) {
            super(itemView);
            tvShengxiao = itemView.findViewById(R.id.tv_tab_shengxiao);
            tvLiunian = itemView.findViewById(R.id.tv_tab_liunian);

            tvShengxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only these two views are restyled here; the content row is not rebound, and
                    // any reload is left to whoever receives onTabChange.
                    mType = TYPE_SHENGXIAO2019;
                    tvShengxiao.setBackgroundResource(R.drawable.shape_year_yc_left);
                    tvLiunian.setBackground(null);
                    tvShengxiao.setTextColor(Color.WHITE);
                    tvLiunian.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.c_ba8961));
                    if (mYearYuchengCallback!=null){
                        mYearYuchengCallback.onTabChange(mType);
                    }
                }
            });
            tvLiunian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the Shengxiao click with the styles swapped, and the callback is
                    // skipped when none was given.
                    mType = TYPE_LIUNIAN2019;
                    tvShengxiao.setBackground(null);
                    tvLiunian.setBackgroundResource(R.drawable.shape_year_yc_right);
                    tvShengxiao.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.c_ba8961));
                    tvLiunian.setTextColor(Color.WHITE);
                    if (mYearYuchengCallback!=null){
                        mYearYuchengCallback.onTabChange(mType);
                    }
                }
            });

        }
    }
}
