/*
 * Maps a bank name to drawable resources and answers what a bank, or a user's bound cards,
 * supports, using a bank list cached as JSON under the key "firstpage_resources". The drawable
 * lookups work only on the name. They test which known name the given name contains and index a
 * parallel array, falling back to index 0 or to the last background. The support checks parse the
 * cached JSON on each call and compare names exactly against its bank entries, reading
 * withdrawCard, supportPay and the credit-card flag. The list helpers take a SearchBankBean of
 * bound cards, then flag, count or reorder those cards so that qualifying ones come first.
 */
package com.cylerel.wallet.project.business;

import android.text.TextUtils;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.GsonUtil;
import com.lormetec.base.utils.SPUtils;
import com.cylerel.wallet.CylerelApplication;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.firstpage.FirstPageBean;
import com.cylerel.wallet.model.bean.minepage.SearchBankBean;

import java.util.ArrayList;
import java.util.List;

public class BankUtils {

    /**
     * 储蓄卡 信用卡
     */
    public static  String[] bankCardType  = {"SAVINGS_DEPOSIT_CARD","CREDIT_CARD"};
    /**
     * Each background array holds three drawables chosen by the bank group that setBankCardBg1,
     * setBankCardBg2 and setBankCardSrc compute, so all three arrays must keep the same slot
     * order.
     */
    public static  int [] bank_bg1 = new int[]{R.drawable.g1_bg, R.drawable.b2_bg, R.drawable.r3_bg};
    public static  int [] bank_bg2 = new int[]{R.drawable.bggrn, R.drawable.bgblu, R.drawable.bgred};
    /*信用卡*/
    public static  int [] bank_bg3 = new int[]{R.drawable.xyk_lv, R.drawable.xyk_l, R.drawable.xyk_h};
    /*圆角头像*/
    public static int[] bank_icon = new int[]{R.drawable.zy_cd1, R.drawable.ms_cd1, R.drawable.xy_cd2, R.drawable.gd_cd2, R.drawable.sh_cd2, R.drawable.zj_cd2,
            R.drawable.jt_cd2, R.drawable.pf_cd2, R.drawable.zg_cd3, R.drawable.gs_cd3, R.drawable.by_cd3, R.drawable.pa_cd3, R.drawable.gf_cd3,
            R.drawable.zx_cd3, R.drawable.bn_cd3, R.drawable.zs_cd3, R.drawable.hx_cd3,R.drawable.ny_cd2};
    /*圆形头像*/
    public static int[] bank_icon_account = new int[]{R.drawable.logo_youzheng, R.drawable.logo_minsheng, R.drawable.logo_xingye, R.drawable.logo_guangda, R.drawable.logo_shanghai, R.drawable.js, R.drawable.logo_jiaotong,
            R.drawable.logo_pufa, R.drawable.logo_zhongguo, R.drawable.logo_gongshang, R.drawable.bj, R.drawable.logo_pingan, R.drawable.logo_guangfa, R.drawable.logo_zhongxin, R.drawable.ns, R.drawable.logo_zhaoshang,R.drawable.logo_huaxia,R.drawable.logo_nongye};
    /*银行名称*/
    public static String[] bankName = new String[]{"中国邮政储蓄银行", "中国民生银行", "兴业银行", "中国光大银行", "上海银行", "中国建设银行", "交通银行", "上海浦东发展银行",
            "中国银行", "中国工商银行", "北京银行", "平安银行", "广发银行", "中信银行", "北京农商银行", "招商银行", "华夏银行","中国农业银行"};

    /*银行卡灰度底色图片*/
    public static  int [] bank_gray_icon = new int[]{R.drawable.bjns, R.drawable.bjyh, R.drawable.gdyh, R.drawable.gfyh, R.drawable.hxyh,
            R.drawable.jtyh, R.drawable.msyh, R.drawable.payh, R.drawable.shyh, R.drawable.yyyh, R.drawable.yzyh, R.drawable.zxyh,R.drawable.gsyh,R.drawable.nyyh,R.drawable.zzyh,R.drawable.jsyh
    ,R.drawable.zsyh,R.drawable.pfyh};

    /**
     * 银行名称标识
     */
    public static String[] bankIdentity = new String[]{"北京农商银行", "北京银行", "中国光大银行", "广发银行", "华夏银行", "交通银行", "中国民生银行", "平安银行", "上海银行", "兴业银行", "中国邮政储蓄银行", "中信银行", "工商银行", "中国农业银行", "中国银行", "中国建设银行", "招商银行", "上海浦东发展银行"};

    /***
     * 不支持提现的银行卡标识
     */
    public static String withdrawCardType = "NOT_WITHDRAW_CARD";

    /**
     * 设置储蓄卡背景1
     */
    public static int setBankCardBg1(String bankName) {
        // Three-way choice by substring. A name containing any of the first three names gets slot
        // 0, and a name containing any of the second group gets slot 1. Anything else, including
        // an empty string, gets slot 2. The first group is tested first, so a name matching both
        // groups gets slot 0.
        return bankName.contains("中国邮政储蓄银行") || bankName.contains("民生银行") || bankName.contains("农业银行") ? bank_bg1[0] :
                bankName.contains("兴业银行") || bankName.contains("光大银行" )|| bankName.contains("上海银行") | bankName.contains("中国建设银行") ||bankName.contains("交通银行") ||bankName.contains("浦东发展银行") | bankName.contains("兴业银行") ?
                        bank_bg1[1] :
                        bank_bg1[2];
    }

    /**
     * 设置储蓄卡背景2
     */
    public static int setBankCardBg2(String bankName) {
        // Same grouping as setBankCardBg1, so a given bank gets the same slot in bank_bg2 as in
        // bank_bg1.
        return bankName.contains("中国邮政储蓄银行") || bankName.contains("民生银行") || bankName.contains("农业银行") ? bank_bg2[0] :
                bankName.contains("兴业银行") || bankName.contains("光大银行" )|| bankName.contains("上海银行") | bankName.contains("中国建设银行") ||bankName.contains("交通银行") ||bankName.contains("浦东发展银行") | bankName.contains("兴业银行") ?
                        bank_bg2[1] :
                        bank_bg2[2];
    }

    /**
     * 设置信用卡背景
     */
    public static int setBankCardSrc(String bankName) {
        // Same grouping applied to the credit-card set bank_bg3. Keeping the three tests identical
        // keeps each bank's slot consistent between savings and credit cards.
        return bankName.contains("中国邮政储蓄银行") || bankName.contains("民生银行") || bankName.contains("农业银行") ? bank_bg3[0] :
                bankName.contains("兴业银行") || bankName.contains("光大银行" )|| bankName.contains("上海银行") | bankName.contains("中国建设银行") ||bankName.contains("交通银行") ||bankName.contains("浦东发展银行") | bankName.contains("兴业银行") ?
                        bank_bg3[1] :
                        bank_bg3[2];
    }

    /**
     * 设置我的银行卡图标
     */
    public static int setBankCardIcon(String bankName) {
        // Index 0 is the fallback, so a name that contains none of the known names yields the
        // first icon instead of failing.
        int index = 0;
        // bankName and bank_icon_account are parallel arrays of 18 entries. The first known name
        // contained in the input wins: an input containing both entry 3 and entry 7 yields icon 3.
        for (int i = 0; i < BankUtils.bankName.length; i++) {
            if (bankName.contains(BankUtils.bankName[i])) {
                index = i;
                break;
            }
        }
        // Reads bank_icon_account, the same array setBankCardIconAccount uses, so both methods
        // return the same drawable for a given name.
        return bank_icon_account[index];
    }

    /**
     * 设置选择提现我的银行卡的圆形图标
     */
    public static int setBankCardIconAccount(String bankName) {
        // Same lookup as setBankCardIcon: the first name from bankName contained in the input
        // picks the parallel icon, defaulting to index 0.
        int index = 0;
        for (int i = 0; i < BankUtils.bankName.length; i++) {
            if (bankName.contains(BankUtils.bankName[i])) {
                index = i;
                break;
            }
        }
        return bank_icon_account[index];
    }

    /**
     * 根据银行名称 设置灰度底色图片
     */
    public static int setBankCardGrayIcon(String bankName) {
        // Keys on bankIdentity, whose order differs from bankName. bank_gray_icon is indexed by
        // position in bankIdentity, so those two arrays must stay aligned whenever either is
        // edited.
        int index = 0;
        for (int i = 0; i < BankUtils.bankIdentity.length; i++) {
            if (bankName.contains(BankUtils.bankIdentity[i])) {
                index = i;
                break;
            }
        }
        // Unmatched names fall back to bank_gray_icon[0].
        return bank_gray_icon[index];
    }

    /**
     * 获取银行卡绑定限制数量
     */
    public static String getBankBindNum(String bankName) {
        // Stays empty when nothing is cached or no entry's name equals bankName exactly. Otherwise
        // it becomes the matching entry's limitNotify text.
        String bankNum = "";
        // The bank list comes from a JSON string read through SPUtils under "firstpage_resources",
        // and it is parsed again on every call.
        String requestData = (String) SPUtils.get(CylerelApplication.instance, "firstpage_resources", "");
        if (TextUtils.isEmpty(requestData)) {
        } else {
            FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
            FirstPageBean.DataEntity.BankInfoEntity bankInfo = firstPageBean.getData().getBankInfo();
            // A missing bank-info block leaves the result as the empty string.
            if (bankInfo != null) {
                List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> bankList = bankInfo.getBankInfoList();
                for (int i = 0; i < bankList.size(); i++) {
                    // Exact, case-sensitive name match, unlike the substring tests of the drawable
                    // lookups. The first match ends the search.
                    if (bankName.equals(bankList.get(i).getName())) {
                        bankNum = bankList.get(i).getLimitNotify();
                        break;
                    }
                }
            }

        }
        return bankNum;
    }

    /**
     * 检查银行卡是否支持添加银行卡
     */
    public static boolean CheckBankIsSupportedAdd(String bankName ,String cardType) {
        // Stays false when parsing yields null, when the cached list is empty, or when cardType is
        // neither bankCardType entry.
        boolean isSupported = false;
        String requestData = (String) SPUtils.get("firstpage_resources", "");
        L.i("---getBankBindNum:" + requestData);
        FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
        if (firstPageBean != null) {
            List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> bankList = firstPageBean.getData().getBankInfo().getBankInfoList();
            if (bankList == null || bankList.size() == 0) {
                isSupported = false;
            } else {
                // A savings card only needs its bank to appear in the cached list under exactly
                // the same name.
                if (cardType .equals(bankCardType[0])){
                    for (int j = 0; j < bankList.size(); j++) {
                        if (bankList.get(j).getName().equals(bankName)) {
                            isSupported =true;
                        }
                    }
                }else if (cardType.equals(bankCardType[1])){
                    // A credit card also needs isPayCreditCard on the matching entry. The loops
                    // don't break, so any qualifying entry with that name makes the result true,
                    // even if another entry with the same name is not flagged.
                    for (int j = 0; j < bankList.size(); j++) {
                        if (bankList.get(j).getName().equals(bankName)) {
                            L.i("---bankList:"+bankList.get(j).isPayCreditCard());
                            if (bankList.get(j).isPayCreditCard()){
                                isSupported =true;
                            }
                        }
                    }
                }
            }
        }
        return isSupported;
    }

    /***
     * 检查银行是否支持支付
     * @param bankName 银行名称
     */
    public static boolean CheckBankIsSupportedPay(String bankName) {
        // False unless a cached entry with exactly this name reports supportPay.
        boolean isSupported = false;
        String requestData = (String) SPUtils.get(CylerelApplication.instance, "firstpage_resources", "");
        FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
        if (firstPageBean == null) {
            isSupported = false;
        } else {
            List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> bankList = firstPageBean.getData().getBankInfo().getBankInfoList();
            if (bankList == null || bankList.size() == 0) {
                isSupported = false;
            } else {
                for (int i = 0; i < bankList.size(); i++) {
                    L.i("--bankName--" + bankName + "----静态bankName---" + bankList.get(i).getName());
                    // The first exact-name entry decides. Its getSupportPay value is returned even
                    // if a later entry with the same name differs.
                    if (bankName.equals(bankList.get(i).getName())) {
                        L.i("--bankName--" + bankName + "----CheckBankIsSupportPay---" + bankList.get(i).getSupportPay());
                        isSupported = bankList.get(i).getSupportPay();
                        break;
                    }
                }
            }
        }
        return isSupported;
    }

    /***
     * 支持实现提现的银行
     */
    public static boolean CheckBankSupportRealize(String bankName) {
        boolean isSupported = false;
        // Reads the same cached bank list as the other checks, and every call parses it again.
        String requestData = (String) SPUtils.get(CylerelApplication.instance, "firstpage_resources", "");
        FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
        if (firstPageBean == null) {
            isSupported = false;
        } else {
            List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> bankList = firstPageBean.getData().getBankInfo().getBankInfoList();
            if (bankList == null || bankList.size() == 0) {
                isSupported = false;
            } else {
                for (int i = 0; i < bankList.size(); i++) {
                    // A bank qualifies only when an entry with withdrawCard == 1 has exactly this
                    // name. Entries with other values are skipped, so a later duplicate marked 1
                    // still makes the result true.
                    if (bankList.get(i).getWithdrawCard() == 1) {
                        if (bankName.equals(bankList.get(i).getName())) {
                            L.i("--bankName--" + bankName + "----CheckBankSupportRealize---" + bankList.get(i).getName());
                            isSupported = true;
                            break;
                        }
                    }
                }
            }
        }
        return isSupported;
    }

    /***
     * 查询所有绑定的银行卡，是否有实现提现的银行卡
     */
    public static int CheckBankIsRealized(SearchBankBean searchBankBean) {
        // Returns the position of the first bound card whose withdrawCard string differs from
        // withdrawCardType. Returns -1 for an empty or null list, or when every card carries that
        // marker.
        int index = -1;
        List<SearchBankBean.DataEntity.ListEntity> bankList = searchBankBean.getData().getList();
        L.i("---bankList:" + (bankList == null ? 0 : bankList.size()));
        if (bankList == null || bankList.size() == 0) {
            index = -1;
        } else {
            for (int i = 0; i < bankList.size(); i++) {
                // Checks the marker stored on each bound card rather than the cached bank list, so
                // this check needs no cached data.
                if (!bankList.get(i).getWithdrawCard().equals(BankUtils.withdrawCardType)) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    /****
     * 检查用户绑定的银行
     */
    public static SearchBankBean CheckUserIsRealizedBank(SearchBankBean searchBankBean) {
        // When the cache has no bank entries, nothing is flagged and the original bean is
        // returned.
        String requestData = (String) SPUtils.get(ProHelper.getInstance(), "firstpage_resources", "");
        FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
        List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> signBankList = firstPageBean == null ? null : firstPageBean.getData().getBankInfo().getBankInfoList();
        if (signBankList != null && signBankList.size() != 0) {
            List<SearchBankBean.DataEntity.ListEntity> bankList = searchBankBean.getData().getList();
            for (int i = 0; i < bankList.size(); i++) {
                for (int j = 0; j < signBankList.size(); j++) {
                    // Only savings cards are updated from the cache. Credit cards keep whatever
                    // supportWithdraw value they already had, so a credit card already flagged
                    // still sorts first.
                    if (bankList.get(i).getCardType().equals(bankCardType[0])){
                        if (bankList.get(i).getBankName().equals(signBankList.get(j).getName())) {
                            if (signBankList.get(j).getWithdrawCard() == 1) {
                                bankList.get(i).setSupportWithdraw(true);
                            } else {
                                bankList.get(i).setSupportWithdraw(false);
                            }
                        }
                    }
                }
            }
            // Rebuilds the list into three groups, each keeping input order: withdraw-enabled
            // cards, remaining savings cards, then everything else. For example, [credit A,
            // savings B without withdraw, savings C with withdraw] becomes [C, B, A]. The bean is
            // new, but its entries are the same objects just flagged, so the caller's entries
            // carry the updated flags too.
            searchBankBean = new SearchBankBean();
            SearchBankBean.DataEntity data = new SearchBankBean.DataEntity();
            List<SearchBankBean.DataEntity.ListEntity> realizeBanks = new ArrayList<>();
            List<SearchBankBean.DataEntity.ListEntity> savingList = new ArrayList<>();
            List<SearchBankBean.DataEntity.ListEntity> creditList = new ArrayList<>();
            for (int i = 0; i < bankList.size(); i++) {
                if (bankList.get(i).isSupportWithdraw()) {
                    realizeBanks.add(bankList.get(i));
                }else if (bankList.get(i).getCardType().equals(bankCardType[0])){
                    savingList.add(bankList.get(i));
                }else{
                    creditList.add(bankList.get(i));
                }
            }
            realizeBanks.addAll(savingList);
            realizeBanks.addAll(creditList);
            data.setList(realizeBanks);
            searchBankBean.setData(data);
            L.i("---bankList---" + GsonUtil.toJson(searchBankBean));
        }
        return searchBankBean;
    }

    /****
     * 查询用户是否有实现提现的银行卡
     */
    public static int CheckUserHasRealizedBank(SearchBankBean bankBean) {
        // Reads only each card's supportWithdraw flag, so it reflects cached bank data only after
        // CheckUserIsRealizedBank has marked the cards. Returns the first flagged index, or -1.
        int index = -1;
        List<SearchBankBean.DataEntity.ListEntity> bankList = bankBean.getData().getList();
        if (bankList == null || bankList.size() == 0) {
            index = -1;
        } else {
            for (int i = 0; i < bankList.size(); i++) {
                L.i("checkBank------" + bankList.get(i).isSupportWithdraw());
                if (bankList.get(i).isSupportWithdraw()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /***
     * 查询所有绑定的银行卡，是否有可以支付的银行卡
     */
    public static int CheckHasSupportPayBank(SearchBankBean bankBean) {
        // Same scan using isSupportPay, the flag paySortBankList sets on savings cards. Returns
        // the first index with that flag, or -1 for an empty or null list.
        int index = -1;
        List<SearchBankBean.DataEntity.ListEntity> bankList = bankBean.getData().getList();
        if (bankList == null || bankList.size() == 0) {
            index = -1;
        } else {
            for (int i = 0; i < bankList.size(); i++) {
                L.i("checkBank------" + bankList.get(i).isSupportWithdraw());
                if (bankList.get(i).isSupportPay()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /*****
     * 根据提现需求对银行卡列表进行排序
     */
    public static SearchBankBean sortBankCardsForWithdraw(SearchBankBean searchBankBean) {
        List<SearchBankBean.DataEntity.ListEntity> bankList = searchBankBean.getData().getList();
        // Uses CheckBankIsRealized, so the card moved is the first whose withdrawCard is not the
        // NOT_WITHDRAW_CARD marker.
        int index = CheckBankIsRealized(searchBankBean);
        //只要有可提现的银行 就把该银行卡展示在首位，若无，则保持原有顺序
        if (index != -1) {
            // Builds a new list with that card first and the rest in original order. For example,
            // index 2 in [A, B, C, D] gives [C, A, B, D]. With -1 the same bean comes back
            // untouched.
            SearchBankBean sortBanks = new SearchBankBean();
            SearchBankBean.DataEntity dataTemp = new SearchBankBean.DataEntity();
            List<SearchBankBean.DataEntity.ListEntity> bankListTemp = new ArrayList<>();
            bankListTemp.add(searchBankBean.getData().getList().get(index));
            for (int i = 0; i < bankList.size(); i++) {
                if (index != i) {
                    bankListTemp.add(searchBankBean.getData().getList().get(i));
                }
            }
            dataTemp.setList(bankListTemp);
            sortBanks.setData(dataTemp);
            searchBankBean = sortBanks;
        }
        return searchBankBean;
    }

    /***
     * 查询用户添加的银行卡中有多少张是支持提现的
     */
    public static int supportBankSize(SearchBankBean searchBankBean) {
        // Reads the cached bank list afresh and, when it is empty, reports 0 without touching the
        // bound cards.
        String requestData = (String) SPUtils.get(ProHelper.getInstance(), "firstpage_resources", "");
        FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
        List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> supportBanks = firstPageBean == null ? null : firstPageBean.getData().getBankInfo().getBankInfoList();
        // Counts matching (card, cached entry) pairs rather than distinct cards: a savings card
        // whose bank name appears twice with withdrawCard == 1 adds 2. Credit cards are never
        // counted.
        int size = 0;
        if (supportBanks == null || supportBanks.size() == 0) {
            size = 0;
        } else {
            List<SearchBankBean.DataEntity.ListEntity> userBanks = searchBankBean.getData().getList();
            for (int i = 0; i < userBanks.size(); i++) {
                for (int j = 0; j < supportBanks.size(); j++) {
                    if (userBanks.get(i).getCardType().equals(bankCardType[0])){
                        if (userBanks.get(i).getBankName().equals(supportBanks.get(j).getName()) && supportBanks.get(j).getWithdrawCard() == 1) {
                            size = size + 1;
                        }
                    }
                }
            }
            L.i("supportBankSize------" + size);
        }
        return size;
    }

    /***
     * 检查该用户绑定的银行卡有多少张是支持支付的
     */
    public static int supportPayBankSize(SearchBankBean searchBankBean) {
        // Same pair counting as supportBankSize, with the entry's supportPay as the condition
        // instead of withdrawCard == 1.
        String requestData = (String) SPUtils.get(ProHelper.getInstance(), "firstpage_resources", "");
        FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
        List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> supportBanks = firstPageBean == null ? null : firstPageBean.getData().getBankInfo().getBankInfoList();
        int size = 0;
        if (supportBanks == null || supportBanks.size() == 0) {
            size = 0;
        } else {
            List<SearchBankBean.DataEntity.ListEntity> userBanks = searchBankBean.getData().getList();
            for (int i = 0; i < userBanks.size(); i++) {
                for (int j = 0; j < supportBanks.size(); j++) {
                    if (userBanks.get(i).getCardType().equals(bankCardType[0])){
                        if (userBanks.get(i).getBankName().equals(supportBanks.get(j).getName()) && supportBanks.get(j).getSupportPay()) {
                            size = size + 1;
                        }
                    }
                }
            }
        }
        return size;
    }

    /***
     * 对已绑定的银行卡 进行支付是否支持的分类排序
     */
    public static SearchBankBean paySortBankList(SearchBankBean searchBankBean) {
        // Mirrors CheckUserIsRealizedBank using the pay flag. Savings cards take isSupportPay from
        // the cache and credit cards keep their current flag. Without cached entries the input
        // bean is returned unchanged.
        String requestData = (String) SPUtils.get(ProHelper.getInstance(), "firstpage_resources", "");
        FirstPageBean firstPageBean = GsonUtil.json2Bean(requestData, FirstPageBean.class);
        List<FirstPageBean.DataEntity.BankInfoEntity.BankInfoListEntity> signBankList = firstPageBean == null ? null : firstPageBean.getData().getBankInfo().getBankInfoList();
        if (signBankList != null && signBankList.size() != 0) {
            List<SearchBankBean.DataEntity.ListEntity> bankList = searchBankBean.getData().getList();
            for (int i = 0; i < bankList.size(); i++) {
                for (int j = 0; j < signBankList.size(); j++) {
                    if (bankList.get(i).getCardType().equals(bankCardType[0])){
                        if (bankList.get(i).getBankName().equals(signBankList.get(j).getName())) {
                            if (signBankList.get(j).getSupportPay()) {
                                bankList.get(i).setSupportPay(true);
                            } else {
                                bankList.get(i).setSupportPay(false);
                            }
                        }
                    }
                }
            }
            // The new order is pay-enabled cards, then other savings cards, then the rest, each
            // group in input order. The new bean shares its entry objects with the input.
            searchBankBean = new SearchBankBean();
            SearchBankBean.DataEntity data = new SearchBankBean.DataEntity();
            List<SearchBankBean.DataEntity.ListEntity> realizeBanks = new ArrayList<>();
            List<SearchBankBean.DataEntity.ListEntity> savingList = new ArrayList<>();
            List<SearchBankBean.DataEntity.ListEntity> creditList = new ArrayList<>();
            for (int i = 0; i < bankList.size(); i++) {
                if (bankList.get(i).isSupportPay()) {
                    realizeBanks.add(bankList.get(i));
                }else if (bankList.get(i).getCardType().equals(bankCardType[0])){
                    savingList.add(bankList.get(i));
                }else {
                    creditList.add(bankList.get(i));
                }
            }
            realizeBanks.addAll(savingList);
            realizeBanks.addAll(creditList);
            data.setList(realizeBanks);
            searchBankBean.setData(data);
            L.i("---bankList---" + GsonUtil.toJson(searchBankBean));
        }
        return searchBankBean;
    }
}
