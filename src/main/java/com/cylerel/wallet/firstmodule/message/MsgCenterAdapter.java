package com.cylerel.wallet.firstmodule.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.firstmodule.account.AccountDetailActivity;
import com.cylerel.wallet.maintab.HomeActivity;
import com.cylerel.wallet.model.bean.message.MsgCenterBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Shows message beans newest first, as returned by readMessageBeans. A click opens the matching
 * detail screen and clears that row's red point in both the list and the cache file.
 */
public class MsgCenterAdapter extends BaseAdapter {

    private Context context;
    /**
     * This must be the list being displayed, because setRedPointCancel changes redPoint on its
     * items and reverses this same list while it rewrites the file.
     */
    List<MsgCenterBean> messages;
    /**
     * initCacheDir fixes the directory on its first call, so this instance keeps using the first
     * user phone it was given.
     */
    private MsgFileCache fileCache = new MsgFileCache();

    public MsgCenterAdapter(List<MsgCenterBean> msgList, Context context) {
        this.context = context;
        this.messages = msgList;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msglist_system, null);
            holder.dateView = convertView.findViewById(R.id.xt_msg_date);
            holder.titleView = convertView.findViewById(R.id.xt_title);
            holder.subtitleView = convertView.findViewById(R.id.xt_title2);
            holder.iconView = convertView.findViewById(R.id.xt_icon);
            holder.clickLayout = convertView.findViewById(R.id.to_see_layout);
            holder.dotView = convertView.findViewById(R.id.msg_dot);
            convertView.setTag(holder);
        } else {
            // A reused row keeps the texts, icon and listener of its previous binding until they
            // are overwritten below.
            holder = (ItemHolder) convertView.getTag();
        }

        final MsgCenterBean msgBean = messages.get(position);

        // Any exception, such as a null field or an unparsable number, ends binding for this row
        // without failing the list. Whatever was already set on the recycled view stays as it was,
        // including a click listener from an earlier row.
        try {
            String msgType = msgBean.msg_type;
            if (msgType.equals("TRANSFER_IN") || msgType.equals("TRANSFER_OUT")) {
                String transfer_status = msgBean.transfer_status;//转账状态
                String transfer_type = msgType;//转账类型：转账发送，转账收入
                // Only successful incoming transfers show the amount line. An incoming transfer
                // with any other status changes neither the title, the icon nor the subtitle's
                // visibility.
                if (transfer_type.equals("TRANSFER_IN") && transfer_status.equals("SUCCESS")) {
                    String transfer_in_type = msgBean.transfer_in_type;//收入来源类型：我的钱包，联系人钱包，碧谷网
                    String ratioValue = msgBean.gop_num;
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    // gop_num must be a numeric string, or parsing throws and the rest of the row
                    // is left unbound.
                    holder.subtitleView.setText("  "+GuorenUtils.getNumStr3Down(Double.parseDouble(ratioValue)));
                    Drawable drawable = context.getResources().getDrawable( R.drawable.db_grdw_2 );
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so its
                    // minimum size is set first.
                    drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
                    holder.subtitleView.setCompoundDrawables( drawable, null, null, null );
                    if (transfer_in_type.equals("ME_WALLET")) {
                        holder.titleView.setText("收到转账-来自 我的钱包");
                        holder.iconView.setImageResource(ResourcesConstants.transfer_item3[1]);
                        L.i("----transfer_in_type---" + transfer_in_type);
                    } else if (transfer_in_type.equals("WALLET_CONTACT")) {
                        if (msgBean.transfer_source != null) {
                            holder.titleView.setText("收到转账-来自 " + msgBean.transfer_source);//wallet address
                        } else {
                            holder.titleView.setText("收到转账-来自 未命名地址");
                        }
                        holder.iconView.setImageResource(ResourcesConstants.transfer_item3[4]);
                    } else if (transfer_in_type.equals("GOP_CONTACT")) {
                        if (msgBean.transfer_source != null) {
                            holder.titleView.setText("收到转账-来自 " + msgBean.transfer_source);
                        } else {
                            holder.titleView.setText("收到转账-来自 未命名用户");
                        }
                        if (!TextUtils.isEmpty(msgBean.image)) {
                            String url = msgBean.image;
                            ProHelper.getPicassoHelper()
                                    .load(url)
                                    .error(R.drawable.default_icon)
                                    .into(holder.iconView);
                        } else {
                            holder.iconView.setImageResource(ResourcesConstants.transfer_item3[3]);
                        }
                    } else if (transfer_in_type.equals("GOP_MARKET")) {
                        holder.titleView.setText("收到转账-来自 碧谷网");
                        holder.iconView.setImageResource(ResourcesConstants.transfer_item3[2]);
                    }
                } else if (transfer_type.equals("TRANSFER_OUT")) {
                    holder.subtitleView.setVisibility(View.GONE);
                    if (transfer_status.equals("SUCCESS")) {
                        holder.titleView.setText("转账成功");
                        holder.iconView.setImageResource(R.drawable.xx_ri);
                    } else if (transfer_status.equals("FAILURE")) {
                        holder.titleView.setText("转账失败");
                        holder.iconView.setImageResource(R.drawable.xx_wr);
                    }
                }
            } else if (msgType.equals("BUYIN_ORDER")) {
                holder.subtitleView.setVisibility(View.GONE);
                // BUYIN_ORDER sets a title only for CLOSE. Other statuses keep the recycled row's
                // title and icon.
                if (msgBean.order_status.equals("CLOSE")) {
                    holder.titleView.setText("订单关闭");
                    holder.iconView.setImageResource(R.drawable.xx_gb);
                }
            } else if (msgType.equals("REFUND")) {
                holder.subtitleView.setVisibility(View.GONE);
                // Any status other than SUCCESS is shown as a failed refund.
                if (msgBean.order_status.equals("SUCCESS")) {
                    holder.titleView.setText("退款成功");
                    holder.iconView.setImageResource(R.drawable.xx_ri);
                } else {
                    holder.titleView.setText("退款失败");
                    holder.iconView.setImageResource(R.drawable.xx_wr);
                }
            } else if (msgType.equals("CONSUME_ORDER")) {
                holder.subtitleView.setVisibility(View.GONE);
                String status = msgBean.order_status;
                if (status.equals("SUCCESS")) {
                    holder.titleView.setText("交易成功");
                    holder.iconView.setImageResource(R.drawable.xx_ri);
                } else if (status.equals("FAILURE")) {
                    holder.titleView.setText("交易失败");
                    holder.iconView.setImageResource(R.drawable.xx_wr);
                }
            } else if (msgType.equals("GOP_WITHDRAW")) {
                holder.subtitleView.setVisibility(View.GONE);
                String status = msgBean.order_status;
                if (status.equals("SUCCESS")) {
                    holder.titleView.setText("GOP取出成功");
                    holder.iconView.setImageResource(R.drawable.xx_ri);
                } else if (status.equals("FAILURE") || status.equals("RISK_REJECT") || status.equals("BAD")) {
                    holder.titleView.setText("GOP取出失败");
                    holder.iconView.setImageResource(R.drawable.xx_wr);
                } else {
                    holder.titleView.setText("订单状态更新");
                    holder.iconView.setImageResource(R.drawable.xx_sx);
                }

            } else if (msgType.equals("CREDIT_PAYMENT")) {
                holder.subtitleView.setVisibility(View.GONE);
                String status = msgBean.order_status;
                if (status.equals("SUCCESS")) {
                    holder.titleView.setText("还款成功");
                    holder.iconView.setImageResource(R.drawable.xx_ri);
                } else if (status.equals("FAILURE") || status.equals("RISK_REJECT") || status.equals("BAD")) {
                    holder.titleView.setText("还款失败");
                    holder.iconView.setImageResource(R.drawable.xx_wr);
                } else {
                    holder.titleView.setText("订单状态更新");
                    holder.iconView.setImageResource(R.drawable.xx_sx);
                }
            }

            holder.dateView.setText(msgBean.date);
            // The dot is hidden on every bind that reaches this point, whatever redPoint holds.
            // The flag only decides whether a click rewrites the cache file.
            holder.dotView.setVisibility(View.GONE);//隐藏小红点

            // The id must parse as an int. If it does not, binding stops before this row's click
            // listener is attached.
            final int orderId = Integer.parseInt(msgBean.id);
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {

                private Intent intent;

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    holder.dotView.setVisibility(View.GONE);//点击后隐藏小红点
                    L.i("--msgBean.msg_type--" + msgBean.msg_type);
                    if (msgBean.msg_type.equals("TRANSFER_OUT") || msgBean.msg_type.equals("TRANSFER_IN")) {
                        intent = new Intent(context, AccountDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("page_tag", "account_list_enter");
                        intent.putExtra("type", msgBean.msg_type);
                        intent.putExtra("status", msgBean.transfer_status);
                    } else if (msgBean.msg_type.equals("GOP_WITHDRAW")) {
                        intent = new Intent(context, AccountDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("page_tag", "account_list_enter");
                        intent.putExtra("type", msgBean.msg_type);
                        intent.putExtra("status", msgBean.order_status);
                    } else if (msgBean.msg_type.equals("CREDIT_PAYMENT")) {
                        intent = new Intent(context, AccountDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("page_tag", "account_list_enter");
                        intent.putExtra("type", msgBean.msg_type);
                        intent.putExtra("status", msgBean.order_status);
                    } else if (msgBean.msg_type.equals("BUYIN_ORDER")) {
                        intent = new Intent(context, AccountDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("status", msgBean.order_status);
                        intent.putExtra("page_tag", "account_list_enter");
                        intent.putExtra("type", BusinessConstant.account_type[2]);
                        intent.putExtra("gopNumber", msgBean.gop_num);
                    } else if (msgBean.msg_type.equals("REFUND")) {
                        L.i("refundId--" + orderId);
                        // RMB refunds pass money 1 and all other currencies pass 0. Both use the
                        // same account type and status extras.
                        if (msgBean.currency_type.equals("RMB")) {
                            intent = new Intent(context, AccountDetailActivity.class);
                            intent.putExtra("page_tag", "account_list_enter");
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("type", BusinessConstant.account_type[4]);
                            intent.putExtra("money", 1);
                            intent.putExtra("status", msgBean.order_status.toString());
                        } else {
                            intent = new Intent(context, AccountDetailActivity.class);
                            intent.putExtra("page_tag", "account_list_enter");
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("type", BusinessConstant.account_type[4]);
                            intent.putExtra("money", 0);
                            intent.putExtra("status", msgBean.order_status.toString());
                        }
                    } else if (msgBean.msg_type.equals("CONSUME_ORDER")) {
                        intent = new Intent(context, AccountDetailActivity.class);
                        intent.putExtra("page_tag", "account_list_enter");
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("type", BusinessConstant.account_type[3]);
                        intent.putExtra("status", msgBean.order_status);
                    } else {
                        // Message types without their own detail screen open HomeActivity.
                        intent = new Intent(context, HomeActivity.class);
                    }
                    context.startActivity(intent);

                    // The flag is stored as a string, so only the exact value "true" triggers a
                    // rewrite. The detail screen has already been started by this point.
                    if (msgBean.redPoint.equals("true")) {
                        // The stored user phone names the cache directory, so it must be the same
                        // value that was used when the aggregate file was written.
                        fileCache.initCacheDir((String) SPUtils.get(ProHelper.getInstance(), Constants.user_phone, ""));
                        // position is the display index captured at bind time. setRedPointCancel
                        // converts it to the file's oldest-first order before changing the flag.
                        fileCache.setRedPointCancel(messages, false, position);
                    }
                }
            });


        } catch (Exception e) {

        } catch (Throwable e) {

        }
        return convertView;
    }

    /**
     * Holds the row's views on the convertView tag, so recycled rows skip findViewById.
     */
    class ItemHolder {
        TextView dateView, titleView, subtitleView;
        CircleImageView iconView;
        LinearLayout clickLayout;
        TextView dotView;
    }
}
