/*
 * Binds a list of account records to rows of a list widget and opens a detail screen when a row is
 * tapped. getView inflates or recycles a row and caches its child views in ViewHolder. It then
 * fills the row in a fixed order: month header, time, default description and amount, status
 * colour, then a block chosen by the record's type string, and last a click listener.
 * findPositionByYearMonth scans the whole list so that only the first record of each year-month
 * shows a header, and updateMonthView and updateTimeViews format that header and the row's time
 * through DateUtils. The list given to the constructor is kept by reference and read on every
 * call, including inside click handlers.
 */
package com.cylerel.wallet.firstmodule.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.firstpage.AccountBean;
import com.cylerel.wallet.model.constant.BusinessConstant;
import com.cylerel.wallet.model.constant.ResourcesConstants;
import com.cylerel.wallet.project.business.BankUtils;
import com.cylerel.wallet.utils.DateUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount, getView and the click handlers always see the
     * list's current contents when a row is next bound.
     */
    List<AccountBean.DataEntity.ListEntity> dataList;
    /**
     * Used to inflate rows, resolve colours and start the detail screen; REFUND rows with money
     * start it for a result, so the result returns to this activity.
     */
    private Activity activity;

    public AccountAdapter(Activity activity, List<AccountBean.DataEntity.ListEntity> dataList) {
        this.dataList = dataList;
        this.activity = activity;
        // size() is called here and in getCount without a check, so the list passed in must not be
        // null.
        L.e("AccountAdapter:dataList集合大小---" + dataList.size());
    }

    @Override
    public int getCount() {
        // The row count is the live list size; findPositionByYearMonth also bounds its scan with
        // this value.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids do not stay with an item if the list is
        // reordered or items are inserted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder pattern: a new row is inflated and its children looked up once, with the holder
        // stored as the view's tag, while recycled rows fetch it back. Because rows are reused,
        // any view that the code below does not set for a given record keeps whatever the previous
        // record bound into it.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout parameters declared on the layout's root
            // element are not applied from the list's parent.
            convertView = LayoutInflater.from(activity).inflate(R.layout.lv_item_account, null);
            holder.monthText = (TextView) convertView.findViewById(R.id.account_item_month);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_account_lv_item);
            holder.dayText = (TextView) convertView.findViewById(R.id.account_day);
            holder.hoursText = (TextView) convertView.findViewById(R.id.account_hours);
            holder.moneyText = (TextView) convertView.findViewById(R.id.account_item_money);
            holder.money2Text = (TextView) convertView.findViewById(R.id.account_item_money2);
            holder.descText = (TextView) convertView.findViewById(R.id.account_desc);
            holder.desc2Text = (TextView) convertView.findViewById(R.id.account_desc2);
            holder.nameText = (TextView) convertView.findViewById(R.id.account_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.account_status);
            holder.pictureImage = (CircleImageView) convertView.findViewById(R.id.account_item_picture);
            holder.centerItem = (RelativeLayout) convertView.findViewById(R.id.account_center_item);
            holder.grbIcon = (ImageView) convertView.findViewById(R.id.icon_grb);
            holder.rmbIcon = (ImageView) convertView.findViewById(R.id.icon_rmb);
            holder.signText = (TextView) convertView.findViewById(R.id.fuhao);
            holder.grbIcon2 = (ImageView) convertView.findViewById(R.id.icon_grb2);
            holder.rmbIcon2 = (ImageView) convertView.findViewById(R.id.icon_rmb2);
            holder.signText2 = (TextView) convertView.findViewById(R.id.fuhao2);
            holder.status2Text = (TextView) convertView.findViewById(R.id.account_status2);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            holder.yemaText = (TextView) convertView.findViewById(R.id.yema);
            holder.layoutAccount = (LinearLayout) convertView.findViewById(R.id.layout_account);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Null and empty times both become the empty string, so DateUtils and the header check
        // never receive null.
        String businessTime = "";
        if (TextUtils.isEmpty(dataList.get(position).getBusinessTime())) {
            businessTime = "";
        } else {
            businessTime = dataList.get(position).getBusinessTime();
        }
        // The header shows only when this row is the first in list order whose year and month
        // match its own. For example, rows with months 5, 5, 4, 4 give headers at positions 0 and
        // 2. If one month's rows are not adjacent, only the first of them gets a header. Each call
        // rescans the list from the start.
        if (position == findPositionByYearMonth(DateUtils.getYearFormDate(businessTime), DateUtils.getMonthFormDate(businessTime))) {
            holder.monthText.setVisibility(View.VISIBLE);
            updateMonthView(businessTime, holder);
        } else {
            holder.monthText.setVisibility(View.GONE);
        }
        // The time is formatted for every row, whether or not it carries a header.
        updateTimeViews(businessTime, holder);
        final String type = dataList.get(position).getType();
        // Default description; the PAY, REFUND, GOOPALPAY_PAY, GOOPALPAY_REFUND and CREDIT_PAYMENT
        // branches below overwrite it.
        holder.descText.setText(dataList.get(position).getBusinessDesc());
        final double gopNumber = dataList.get(position).getGopNumber();
        // Default amount: a nonzero money value shows rmbIcon and getNumStr2 of its absolute
        // value, otherwise grbIcon and getNumStr3Down of the gopNumber magnitude. Absolute values
        // are used because signText carries the sign. Several type branches below replace this
        // choice.
        if (dataList.get(position).getMoney() != 0) {
            holder.rmbIcon.setVisibility(View.VISIBLE);
            holder.grbIcon.setVisibility(View.INVISIBLE);
            holder.moneyText.setText(GuorenUtils.getNumStr2(Math.abs(Double.valueOf(dataList.get(position).getMoney()))));
        } else {
            holder.rmbIcon.setVisibility(View.INVISIBLE);
            holder.grbIcon.setVisibility(View.VISIBLE);
            holder.moneyText.setText(GuorenUtils.getNumStr3Down(Math.abs(dataList.get(position).getGopNumber())));
        }
        // Captured once so the same value colours the status views now and is sent to the detail
        // screen on click.
        final String status = dataList.get(position).getStatus();

        // The status chain sets the colour of both status views: CLOSE uses font2, FAILURE,
        // RISK_REJECT and an empty status use font_red2, SUCCESS uses font2 except for the two
        // GOOPALPAY types, and processing-like and unknown statuses use font6.
        if ("CLOSE".equals(status)) {
            holder.statusText.setText("");
            holder.status2Text.setText("");
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.font2));
            holder.status2Text.setTextColor(activity.getResources().getColor(R.color.font2));
        } else if ("FAILURE".equals(status) || "RISK_REJECT".equals(status) || "".equals(status)) {
            if ("CREDIT_PAYMENT".equals(type)) {
                holder.statusText.setText("");
                holder.status2Text.setText("");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.font_red2));
                holder.status2Text.setTextColor(activity.getResources().getColor(R.color.font_red2));
            } else {
                holder.statusText.setText("");
                holder.status2Text.setText("");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.font_red2));
                holder.status2Text.setTextColor(activity.getResources().getColor(R.color.font_red2));
            }
        } else if ("SUCCESS".equals(status)) {
            // For these two types no colour is set, so the status views keep the colour left by
            // the record this row view last showed.
            if ("GOOPALPAY_PAY".equals(type) || "GOOPALPAY_REFUND".equals(type)) {
                holder.statusText.setText("");
                holder.status2Text.setText("");
            } else if ("CREDIT_PAYMENT".equals(type)) {
                holder.statusText.setText("");
                holder.status2Text.setText("");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.font2));
                holder.status2Text.setTextColor(activity.getResources().getColor(R.color.font2));
            } else {
                holder.statusText.setText("");
                holder.status2Text.setText("");
                holder.statusText.setTextColor(activity.getResources().getColor(R.color.font2));
                holder.status2Text.setTextColor(activity.getResources().getColor(R.color.font2));
            }
        } else if ("PROCESSING".equals(status) ||

                "RISK_PENDING".equals(status) || "RISK_PASS".equals(status) || "HAS_PAID".equals(status)) {
            holder.statusText.setText("");
            holder.status2Text.setText("");
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.font6));
            holder.status2Text.setTextColor(activity.getResources().getColor(R.color.font6));
        } else {
            holder.statusText.setText("");
            holder.status2Text.setText("");
            holder.statusText.setTextColor(activity.getResources().getColor(R.color.font6));
            holder.status2Text.setTextColor(activity.getResources().getColor(R.color.font6));
        }

        /**
         * 转账转出
         */

        if ("TRANSFER_OUT".equals(type)) {
            // Each type branch decides whether the bottom line is visible, which sign is shown
            // before the amount and which picture and name are shown. A type that matches no
            // branch leaves these views as the recycled row had them.
            holder.bottomLayout.setVisibility(View.GONE);
            holder.yemaText.setVisibility(View.GONE);
            holder.signText.setText("-");
            // With no extra data or a null transferOutType, the name and picture are left
            // untouched.
            if (dataList.get(position).getExtra() != null) {
                String trsferType = "";
                if (dataList.get(position).getExtra().getTransferOutType() != null) {
                    trsferType = dataList.get(position).getExtra().getTransferOutType().toString();
                    String name = dataList.get(position).getExtra().getName();
                    String photo = dataList.get(position).getExtra().getPhoto();
                    // GOP_CONTACT prefixes the name with a minus sign and loads the photo from its
                    // URL. WALLET_CONTACT uses a fixed picture. ME_WALLET and GOP_MARKET take
                    // entries 1 and 2 of transfer_item2.
                    if (trsferType.equals("GOP_CONTACT")) {
                        /**
                         * 联系人转账
                         */
                        /**
                         * “-” + 对方昵称
                         */
                        if (name != null && !name.equals("")) {
                            holder.nameText.setText("-" + name);
                        } else {
                            holder.nameText.setText("");
                        }
                        if (photo != null && !photo.equals("")) {
                            // Picasso loads asynchronously into the reused image view and falls
                            // back to default_icon if loading fails. A missing photo uses he_icon
                            // instead.
                            ProHelper.getPicassoHelper().load(photo).error(R.drawable.default_icon).
                                    into(holder.pictureImage);
                        } else {
                            holder.pictureImage.setImageResource(R.drawable.he_icon);
                        }

                    } else if (trsferType.equals("WALLET_CONTACT")) {
                        /**
                         * 钱包交易联系人转账
                         */
                        /**
                         * “-” + 对方昵称
                         */
                        if (name != null && !name.equals("")) {
                            holder.nameText.setText("-" + name);
                        } else {
                            holder.nameText.setText("");
                        }

                        holder.pictureImage.setImageResource(R.drawable.zgr_qblxr);
                    } else if (trsferType.equals("ME_WALLET")) {
                        /**
                         * 钱包交易自己
                         */
                        holder.nameText.setText("");
                        holder.pictureImage.setImageResource(ResourcesConstants.transfer_item2[1]);
                    } else if (trsferType.equals("GOP_MARKET")) {
                        /**
                         * 钱包交易市场
                         */
                        holder.nameText.setText("");
                        holder.pictureImage.setImageResource(ResourcesConstants.transfer_item2[2]);
                    } else {
                        // Other out-transfer kinds set only the picture, so the name keeps its
                        // recycled text.
                        holder.pictureImage.setImageResource(R.drawable.he_icon);
                    }
                }
            }
            /**
             * 转账转入
             */
        } else if ("TRANSFER_IN".equals(type)) {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.yemaText.setVisibility(View.GONE);
            holder.signText.setText("+");
            if (dataList.get(position).getExtra() != null) {
                // String.valueOf turns a null type into the text "null", which matches no branch
                // below. An unrecognised in-transfer kind therefore sets neither name nor picture.
                String trsferType = String.valueOf(dataList.get(position).getExtra().getTransferInType());
                String name = dataList.get(position).getExtra().getName();
                String photo = dataList.get(position).getExtra().getPhoto();
                if (trsferType.equals("GOP_CONTACT")) {
                    /**
                     * 联系人转账
                     */
                    /**
                     * “-” + 对方昵称
                     */
                    if (name != null && !name.equals("")) {
                        holder.nameText.setText("-" + name);
                    } else {
                        holder.nameText.setText("");
                    }
                    if (photo != null && !photo.equals("")) {
                        ProHelper.getPicassoHelper().load(photo).error(R.drawable.default_icon).
                                into(holder.pictureImage);
                    } else {
                        holder.pictureImage.setImageResource(R.drawable.he_icon);
                    }


                } else if (trsferType.equals("WALLET_CONTACT")) {
                    /**
                     * 钱包交易联系人
                     */
                    /**
                     * “-” + 对方昵称
                     */
                    if (name != null && !name.equals("")) {
                        holder.nameText.setText("-" + name);
                    } else {
                        holder.nameText.setText("");
                    }

                    holder.pictureImage.setImageResource(R.drawable.zgr_qblxr);
                } else if (trsferType.equals("ME_WALLET")) {
                    /**
                     * 钱包交易自己
                     */
                    holder.nameText.setText("");
                    holder.pictureImage.setImageResource(ResourcesConstants.transfer_item2[1]);
                } else if (trsferType.equals("GOP_MARKET")) {
                    /**
                     * 钱包交易市场
                     */
                    holder.nameText.setText("");
                    holder.pictureImage.setImageResource(ResourcesConstants.transfer_item2[2]);
                }
            }

            /**
             * 买入
             */
        } else if ("BUY_IN".equals(type)) {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.yemaText.setVisibility(View.GONE);
            holder.signText.setText("-");
            // Buy rows use a fixed picture and keep the default amount chosen above.
            holder.pictureImage.setImageResource(R.drawable.sy_buy);
            holder.nameText.setText("");

            /**
             * 消费交易
             */
        } else if ("PAY".equals(type)) {
            // bottomLayout is only touched when extra and its record list are present. Without
            // them, PAY rows keep the recycled bottom-line visibility.
            holder.signText.setText("-");
            holder.nameText.setText("");
            holder.pictureImage.setImageResource(R.drawable.sy_paid_phone);
            if (dataList.get(position).getExtra() != null) {
                if (dataList.get(position).getExtra().getProduct() != null) {
                    String productDesc = dataList.get(position).getExtra().getProduct().getProductDesc();
                    // A present product description fills both description views. When it is
                    // absent only descText is reset, so desc2Text keeps its previous text.
                    if (productDesc != null) {
                        holder.descText.setText(productDesc);
                        holder.desc2Text.setText(productDesc);
                    } else {
                        holder.descText.setText("");
                    }
                } else {
                    holder.descText.setText("");
                }
                if (dataList.get(position).getExtra().getRecordList() != null) {
                    // With one payment record the amount comes from that record. BILL99_PAY and
                    // UNION_PAY show payMoney with rmbIcon, and the second comparison shows payGop
                    // with grbIcon. A pay type matching neither keeps the default amount set
                    // earlier.
                    if (dataList.get(position).getExtra().getRecordList().size() == 1) {
                        /**
                         * 一条支付记录
                         */
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.yemaText.setVisibility(View.GONE);
                        AccountBean.DataEntity.ListEntity.ExtraEntity.RecordListEntity recordListEntity = dataList.get(position).getExtra().getRecordList().get(0);
                        // getPayType is dereferenced directly, so every single record must carry a
                        // non-null pay type.
                        if (recordListEntity.getPayType().equals("BILL99_PAY") || recordListEntity.getPayType().equals("UNION_PAY")) {
                            holder.rmbIcon.setVisibility(View.VISIBLE);
                            holder.grbIcon.setVisibility(View.INVISIBLE);
                            holder.moneyText.setText(GuorenUtils.getNumStr2(Math.abs(Double.valueOf(recordListEntity.getPayMoney()))));
                        } else if (recordListEntity.getPayType().equals("")) {
                            holder.rmbIcon.setVisibility(View.INVISIBLE);
                            holder.grbIcon.setVisibility(View.VISIBLE);
                            holder.moneyText.setText(GuorenUtils.getNumStr3Up(Math.abs(Double.valueOf(recordListEntity.getPayGop()))));
                        }
                    } else if (dataList.get(position).getExtra().getRecordList().size() == 2) {
                        /**
                         * 两条支付记录，第二条金额显示在底部一行
                         */
                        AccountBean.DataEntity.ListEntity.ExtraEntity.RecordListEntity recordListEntity1 = dataList.get(position).getExtra().getRecordList().get(0);
                        AccountBean.DataEntity.ListEntity.ExtraEntity.RecordListEntity recordListEntity2 = dataList.get(position).getExtra().getRecordList().get(1);
                        // With two records, the first record's payGop goes on the main line with
                        // grbIcon. The second record's payMoney is handed to money2Text on the now
                        // visible bottom line, with rmbIcon2 shown.
                        holder.bottomLayout.setVisibility(View.VISIBLE);
                        holder.yemaText.setVisibility(View.VISIBLE);
                        holder.rmbIcon2.setVisibility(View.VISIBLE);
                        holder.grbIcon2.setVisibility(View.INVISIBLE);
                        holder.moneyText.setText(GuorenUtils.getNumStr3Up(Math.abs(Double.valueOf(recordListEntity1.getPayGop()))));
                        holder.rmbIcon.setVisibility(View.INVISIBLE);
                        holder.grbIcon.setVisibility(View.VISIBLE);
                        holder.money2Text.setText(String.format("", Math.abs(Double.valueOf(recordListEntity2.getPayMoney()))));

                    } else {
                        // An empty record list, or one with three or more records, hides the
                        // bottom line.
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.yemaText.setVisibility(View.GONE);
                    }
                }
                // For PAY rows in PROCESSING status, the status texts are set again after the
                // general status block. The branch depends on whether any payment record exists,
                // and the colour chosen earlier is kept.
                if ("PROCESSING".equals(status)) {
                    if (dataList.get(position).getExtra().getRecordList() != null && dataList.get(position).getExtra().getRecordList().size() != 0) {
                        holder.statusText.setText("");
                        holder.status2Text.setText("");
                    } else {
                        holder.statusText.setText("");
                        holder.status2Text.setText("");
                    }
                }
            }

            /**
             * 退款
             */
        } else if ("REFUND".equals(type)) {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.yemaText.setVisibility(View.GONE);
            // Refunds show a plus sign. Their amount uses money when nonzero, otherwise gopNumber
            // through getNumStr3Up rather than the getNumStr3Down of the default.
            holder.signText.setText("+");
            holder.nameText.setText("");
            // Only statusText is rewritten for FAILURE and SUCCESS; status2Text keeps the value
            // set in the general status block.
            if ("FAILURE".equals(status)) {
                holder.statusText.setText("");
            } else if ("SUCCESS".equals(status)) {
                holder.statusText.setText("");
            }
            if (dataList.get(position).getMoney() != 0) {
                holder.rmbIcon.setVisibility(View.VISIBLE);
                holder.grbIcon.setVisibility(View.INVISIBLE);
                holder.moneyText.setText(GuorenUtils.getNumStr2(Math.abs(Double.valueOf(dataList.get(position).getMoney()))));
            } else {
                holder.rmbIcon.setVisibility(View.INVISIBLE);
                holder.grbIcon.setVisibility(View.VISIBLE);
                holder.moneyText.setText(GuorenUtils.getNumStr3Up(Math.abs(dataList.get(position).getGopNumber())));
            }

            if (dataList.get(position).getExtra() != null) {
                if (dataList.get(position).getExtra().getProduct() != null) {
                    holder.descText.setText(dataList.get(position).getExtra().getProduct().getProductDesc());
                } else {
                    holder.descText.setText("");
                }
            } else {
                holder.descText.setText("");
            }
            // The refund picture is set whether or not extra data is present.
            holder.pictureImage.setImageResource(R.drawable.tui);

            /**
             * 第三方应用支付
             */
        } else if ("GOOPALPAY_PAY".equals(type)) {
            // Third-party app payments always show the gopNumber amount with grbIcon and ignore
            // money.
            holder.rmbIcon.setVisibility(View.INVISIBLE);
            holder.grbIcon.setVisibility(View.VISIBLE);
            holder.moneyText.setText(GuorenUtils.getNumStr3Up(Math.abs(dataList.get(position).getGopNumber())));
            holder.bottomLayout.setVisibility(View.GONE);
            holder.yemaText.setVisibility(View.GONE);
            holder.signText.setText("-");
            holder.descText.setText("");
            // The app logo is loaded from its URL, with default_icon on failure and he_icon when
            // there is no logo. Without extra data, both picture and name keep recycled content.
            if (dataList.get(position).getExtra() != null) {
                if (dataList.get(position).getExtra().getAppLogo() != null) {
                    ProHelper.getPicassoHelper().load(dataList.get(position).getExtra().getAppLogo()).error
                            (R.drawable.default_icon).
                            into(holder.pictureImage);
                } else {
                    holder.pictureImage.setImageResource(R.drawable.he_icon);
                }
                String appName = dataList.get(position).getExtra().getAppName();
                if (appName != null) {
                    holder.nameText.setText(appName + "");
                } else {
                    holder.nameText.setText("");
                }
            }
            /**
             * 第三方应用退款
             */
        } else if ("GOOPALPAY_REFUND".equals(type)) {
            holder.rmbIcon.setVisibility(View.INVISIBLE);
            holder.grbIcon.setVisibility(View.VISIBLE);
            holder.moneyText.setText(GuorenUtils.getNumStr3Up(Math.abs(dataList.get(position).getGopNumber())));
            holder.bottomLayout.setVisibility(View.GONE);
            holder.yemaText.setVisibility(View.GONE);
            holder.signText.setText("+");
            holder.descText.setText("");
            if (dataList.get(position).getExtra() != null) {
                // Unlike REFUND, the refund picture is set only when extra data exists.
                holder.pictureImage.setImageResource(R.drawable.tui);
                String appName = dataList.get(position).getExtra().getAppName();
                if (appName != null) {
                    holder.nameText.setText(appName);
                } else {
                    holder.nameText.setText("");
                }
            }

            /**
             * 提现
             */
        } else if ("GOP_WITHDRAW".equals(type)) {

            // Withdrawals show gopNumber through getNumStr3Down, as the default does, together
            // with a fixed picture and a minus sign.
            holder.bottomLayout.setVisibility(View.GONE);
            holder.yemaText.setVisibility(View.GONE);
            holder.pictureImage.setImageResource(R.drawable.sy_bx);
            holder.nameText.setText("");
            holder.signText.setText("-");
            holder.rmbIcon.setVisibility(View.INVISIBLE);
            holder.grbIcon.setVisibility(View.VISIBLE);
            holder.moneyText.setText(GuorenUtils.getNumStr3Down(Math.abs(dataList.get(position).getGopNumber())));

        } else if ("CREDIT_PAYMENT".equals(type)) {
            /**
             *信用卡还款
             */
            holder.bottomLayout.setVisibility(View.GONE);
            // Credit payments show money through getNumStr2 with rmbIcon. The picture is chosen
            // from the bank name, and the card code is placed in the description.
            holder.yemaText.setVisibility(View.GONE);
            holder.nameText.setText("");
            holder.signText.setText("-");
            holder.rmbIcon.setVisibility(View.VISIBLE);
            holder.grbIcon.setVisibility(View.INVISIBLE);
            String desc = dataList.get(position).getBusinessDesc();
            String bankName = "";
            String bankCardCode = "";
            // Splits businessDesc at "|", and each bar found overwrites both parts, so the last
            // bar wins. For example, "Bank A | 1234" gives "Bank A" and "1234", and "A|B|C" ends
            // as "A|B" and "C". With no bar, both parts stay at their initial values. businessDesc
            // must be non-null here because length() is called on it.
            int len = desc.length();
            // 描述按 "|" 分成银行名和卡号尾号
            for (int i = 0; i < desc.length(); i++) {
                String subStr = desc.substring(i, i + 1);
                if (subStr.equals("|")) {
                    bankName = desc.substring(0, i).trim();
                    bankCardCode = desc.substring(i + 1, len).trim();
                }
            }
            L.i("--accountAdapter--" + dataList.get(position).getBusinessDesc() + bankName + bankCardCode);
            // BankUtils maps the parsed bank name to a drawable resource id for the row picture.
            int res = BankUtils.setBankCardIconAccount(bankName);
            holder.pictureImage.setImageResource(res);
            holder.descText.setText("信用卡还款（尾号" + bankCardCode + "");
            holder.moneyText.setText(GuorenUtils.getNumStr2(Math.abs(Double.valueOf(dataList.get(position).getMoney()))));

        }

        // Captured as finals so the listener built for this binding sends this record's values.
        final int businessId = dataList.get(position).getBusinessId();
        final String orderCode = dataList.get(position).getOrderCode();

        // Each bind sets a new listener that replaces the previous one, so a recycled row view
        // opens the record it currently shows.
        holder.layoutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onClick(this, v);
                L.i("----AccountAdapter----businessId---" + businessId);
                // Each handled type opens AccountDetailActivity with page_tag, businessId sent as
                // orderId, the status, and a type taken from BusinessConstant.account_type. The
                // index runs from 0 to 8 in the order of these branches. Types not listed do
                // nothing on click.
                if ("TRANSFER_OUT".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("type", BusinessConstant.account_type[0]);
                    intent.putExtra("status", status);
                    activity.startActivity(intent);
                } else if ("TRANSFER_IN".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("status", status);
                    intent.putExtra("type", BusinessConstant.account_type[1]);
                    activity.startActivity(intent);
                } else if ("BUY_IN".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    // BUY_IN also passes orderCode and the row's gopNumber, captured at bind time.
                    intent.putExtra("orderCode", orderCode);
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("type", BusinessConstant.account_type[2]);
                    intent.putExtra("gopNumber", gopNumber);
                    intent.putExtra("status", status);
                    activity.startActivity(intent);
                } else if ("PAY".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("type", BusinessConstant.account_type[3]);
                    intent.putExtra("status", status);
                    activity.startActivity(intent);
                } else if ("REFUND".equals(type)) {
                    // This check reads the list through position when the row is tapped, not a
                    // captured value, so it uses whatever record sits at that position then.
                    // Nonzero money sends money=1 and starts for a result with request code 101,
                    // which reaches the hosting activity's onActivityResult. Otherwise money=0 is
                    // sent with a plain start.
                    if (dataList.get(position).getMoney() != 0) {
                        Intent intent = new Intent(activity, AccountDetailActivity.class);
                        intent.putExtra("page_tag", "account_list_enter");
                        intent.putExtra("orderId", businessId);
                        intent.putExtra("type", BusinessConstant.account_type[4]);
                        intent.putExtra("money", 1);
                        intent.putExtra("status", status);
                        activity.startActivityForResult(intent, 101);
                    } else {
                        Intent intent = new Intent(activity, AccountDetailActivity.class);
                        intent.putExtra("page_tag", "account_list_enter");
                        intent.putExtra("orderId", businessId);
                        intent.putExtra("type", BusinessConstant.account_type[4]);
                        intent.putExtra("money", 0);
                        intent.putExtra("status", status);
                        activity.startActivity(intent);
                    }
                } else if ("GOOPALPAY_PAY".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("status", status);
                    intent.putExtra("type", BusinessConstant.account_type[5]);
                    activity.startActivity(intent);
                } else if ("GOOPALPAY_REFUND".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("status", status);
                    intent.putExtra("type", BusinessConstant.account_type[6]);
                    activity.startActivity(intent);
                } else if ("GOP_WITHDRAW".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("status", status);
                    intent.putExtra("type", BusinessConstant.account_type[7]);
                    activity.startActivity(intent);
                } else if ("CREDIT_PAYMENT".equals(type)) {
                    Intent intent = new Intent(activity, AccountDetailActivity.class);
                    intent.putExtra("page_tag", "account_list_enter");
                    intent.putExtra("orderId", businessId);
                    intent.putExtra("status", status);
                    intent.putExtra("type", BusinessConstant.account_type[8]);
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    /**
     * Fills dayText and hoursText from the time string using the state returned by
     * DateIsCurrentDay.
     */
    private void updateTimeViews(String businessTime, ViewHolder holder) {
        int dateState = DateUtils.DateIsCurrentDay(businessTime);
        // States 0, 1 and 2 put the hour string into hoursText and set dayText the same way. Any
        // other state puts the weekday in dayText and a zero-padded month-day in hoursText. For
        // example, month 3 day 7 gives "03-07" and month 11 day 25 gives "11-25".
        if (dateState == 0) {
            holder.dayText.setText("");
            holder.hoursText.setText(DateUtils.getHoursFormDate(businessTime));
        } else if (dateState == 1) {
            holder.dayText.setText("");
            holder.hoursText.setText(DateUtils.getHoursFormDate(businessTime));
        } else if (dateState == 2) {
            holder.dayText.setText("");
            holder.hoursText.setText(DateUtils.getHoursFormDate(businessTime));
        } else {
            holder.dayText.setText(DateUtils.getWeek(businessTime));
            String newmonth = "";
            String newday = "";
            if (DateUtils.getMonthFormDate(businessTime) < 10) {
                newmonth = "0" + DateUtils.getMonthFormDate(businessTime);
            } else {
                newmonth = "" + DateUtils.getMonthFormDate(businessTime);
            }

            if (DateUtils.getDayFormDate(businessTime) < 10) {
                newday = "0" + DateUtils.getDayFormDate(businessTime);
            } else {
                newday = "" + DateUtils.getDayFormDate(businessTime);
            }
            holder.hoursText.setText(newmonth + "-" + newday);
        }
    }

    /**
     * Only called for rows that carry the header, so monthText is visible whenever this runs.
     */
    private void updateMonthView(String businessTime, ViewHolder holder) {
        // A row outside the current year shows the year followed by the month. Within the current
        // year, a row in the current month gets its own header text, and other months show the
        // month number alone and unpadded, e.g. 3 rather than 03.
        if (!DateUtils.DateIsCurrentYear(businessTime)) {
            holder.monthText.setText(DateUtils.getYearFormDate(businessTime) + "" + DateUtils.getMonthFormDate(businessTime) + "");
        } else {
            if (DateUtils.DateIsCurrentMonth(businessTime)) {
                holder.monthText.setText("");
            } else {
                holder.monthText.setText(DateUtils.getMonthFormDate(businessTime) + "");
            }
        }
    }

    /**
     * Linear scan in list order that returns the first index whose business time has the given
     * year and month, or -1 if none matches. Null and empty times are normalised exactly as
     * getView does, so a row's own year and month always produce a match no later than its own
     * position.
     */
    public int findPositionByYearMonth(int year, int month) {
        String businessTime = "";
        for (int i = 0, size = getCount(); i < size; i++) {
            if (TextUtils.isEmpty(dataList.get(i).getBusinessTime())) {
                businessTime = "";
            } else {
                businessTime = dataList.get(i).getBusinessTime();
            }
            int currentYear = DateUtils.getYearFormDate(businessTime);
            int currentMonth = DateUtils.getMonthFormDate(businessTime);
            if (year == currentYear && month == currentMonth) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Cache of a row's child views, stored as the row's tag so that the lookups run only when a
     * row is first inflated.
     */
    static final class ViewHolder {
        TextView monthText;
        TextView dayText;
        CircleImageView pictureImage;
        TextView moneyText;
        TextView hoursText;
        TextView descText;
        TextView desc2Text;
        TextView nameText;
        TextView statusText;
        /**
         * grbIcon and rmbIcon are always toggled as a pair between VISIBLE and INVISIBLE, so one
         * shows while the other keeps its layout space.
         */
        ImageView grbIcon;
        ImageView rmbIcon;
        TextView signText;
        /**
         * Second-line icons are set only by the two-record PAY case; other rows leave their
         * recycled state but keep the bottom line hidden or untouched.
         */
        ImageView grbIcon2;
        ImageView rmbIcon2;
        TextView signText2;
        TextView status2Text;
        TextView money2Text;
        /**
         * Bottom line holding the second amount; yemaText is always shown or hidden together with
         * it.
         */
        RelativeLayout bottomLayout;
        TextView yemaText;
        RelativeLayout centerItem;
        LinearLayout itemLayout;
        LinearLayout layoutAccount;
    }

}
