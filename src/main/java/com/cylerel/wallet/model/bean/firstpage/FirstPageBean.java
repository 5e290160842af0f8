/*
 * Models the common/static reply as one tree rooted at data: a DataEntity with the APK path, the
 * bank table, a list of bank strings, a code-to-name bank map, avatar choices and three banner
 * lists. The banner types form a chain. AdEntity gives the image and URL, ConsumeSlideAdsEntity
 * adds sources, QBiChargeEntity inherits both unchanged, and IndexSlideAdsEntity keeps only the
 * base pair. Each nested type implements Serializable, so the tree can travel as one object graph.
 * No method holds logic: each getter returns its field and each setter replaces it.
 */
package com.cylerel.wallet.model.bean.firstpage;

import com.cylerel.wallet.model.bean.BaseBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * common/static: app download path, bank table, banners and the avatar choices; cached as JSON under "firstpage_resources".
 */
public class FirstPageBean extends BaseBean {
    /**
     * Null until set; the whole payload hangs off it, so a null here means none of the nested
     * values can be read.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Null until set; it only holds the APK path one level down.
         */
        private AndroidEntity android;
        /**
         * A wrapper, not the rows themselves: the bank list sits one level down in
         * getBankInfoList().
         */
        private BankInfoEntity bankInfo;
        /**
         * Plain strings, held apart from the rows in bankInfo; nothing in this class links the
         * two.
         */
        private List<String> validBankList;
        /**
         * Bank names keyed by code, read as a field.
         */
        public Map<String,String> bankMap;
        /**
         * One string per avatar choice; no default list is built, so it stays null until set.
         */
        private List<String> userImageList;
        /**
         * Recharge banners; each also carries its own sources list.
         */
        private List<ConsumeSlideAdsEntity> consumeSlideAds;
        /**
         * Typed as QBiChargeEntity, which inherits img, url and sources from ConsumeSlideAdsEntity
         * without adding any field.
         */
        private List<QBiChargeEntity> qBiCharge;
        /**
         * Home page banners, carrying only the image and URL of AdEntity.
         */
        private List<IndexSlideAdsEntity> indexSlideAds;

        public AndroidEntity getAndroid() {
            return android;
        }

        public void setAndroid(AndroidEntity android) {
            this.android = android;
        }

        public BankInfoEntity getBankInfo() {
            return bankInfo;
        }

        public void setBankInfo(BankInfoEntity bankInfo) {
            this.bankInfo = bankInfo;
        }

        public List<String> getValidBankList() {
            return validBankList;
        }

        public void setValidBankList(List<String> validBankList) {
            this.validBankList = validBankList;
        }

        public List<String> getUserImageList() {
            return userImageList;
        }

        public void setUserImageList(List<String> userImageList) {
            this.userImageList = userImageList;
        }

        public List<ConsumeSlideAdsEntity> getConsumeSlideAds() {
            return consumeSlideAds;
        }

        public void setConsumeSlideAds(List<ConsumeSlideAdsEntity> consumeSlideAds) {
            this.consumeSlideAds = consumeSlideAds;
        }

        /**
         * By JavaBeans naming this pair defines a property called QBiCharge, since two leading
         * capitals are kept as they are, while the field is named qBiCharge.
         */
        public List<QBiChargeEntity> getQBiCharge() {
            return qBiCharge;
        }

        public void setQBiCharge(List<QBiChargeEntity> qBiCharge) {
            this.qBiCharge = qBiCharge;
        }

        public List<IndexSlideAdsEntity> getIndexSlideAds() {
            return indexSlideAds;
        }

        public void setIndexSlideAds(List<IndexSlideAdsEntity> indexSlideAds) {
            this.indexSlideAds = indexSlideAds;
        }

        /**
         * Where the current APK can be downloaded.
         */
        public static class AndroidEntity implements Serializable {
            /**
             * Stored as received; nothing here checks or parses it.
             */
            private String path;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        public static class BankInfoEntity implements Serializable {
            /**
             * One BankInfoListEntity per supported bank; null until set.
             */
            private List<BankInfoListEntity> bankInfoList;

            public List<BankInfoListEntity> getBankInfoList() {
                return bankInfoList;
            }

            public void setBankInfoList(List<BankInfoListEntity> bankInfoList) {
                this.bankInfoList = bankInfoList;
            }

            /**
             * One supported bank: whether it can pay, take withdrawals (withdrawCard 1) and be repaid as a credit card.
             */
            public static class BankInfoListEntity implements Serializable {
                private String name;
                /**
                 * Text stored as given; nothing here formats or parses it.
                 */
                private String limitNotify;
                private boolean supportPay;
                /**
                 * An int, not a boolean: per the class comment 1 marks a withdrawal card, and it
                 * holds 0 until set.
                 */
                private int withdrawCard;
                private boolean payCreditCard;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLimitNotify() {
                    return limitNotify;
                }

                public void setLimitNotify(String limitNotify) {
                    this.limitNotify = limitNotify;
                }

                /**
                 * A boolean getter with the get prefix; JavaBeans accepts that form for a
                 * primitive boolean, so the property name is still supportPay.
                 */
                public boolean getSupportPay() {
                    return supportPay;
                }

                public void setSupportPay(boolean supportPay) {
                    this.supportPay = supportPay;
                }

                public int getWithdrawCard() {
                    return withdrawCard;
                }

                public void setWithdrawCard(int withdrawCard) {
                    this.withdrawCard = withdrawCard;
                }

                public boolean isPayCreditCard() {
                    return payCreditCard;
                }

                public void setPayCreditCard(boolean payCreditCard) {
                    this.payCreditCard = payCreditCard;
                }
            }
        }

        /**
         * A banner: its image and the page a tap opens.
         */
        public static class AdEntity implements Serializable {
            /**
             * Location of the banner image, kept as text.
             */
            private String img;
            /**
             * Page that a tap opens, kept as text with no checks here.
             */
            private String url;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A recharge banner; shown only when sources holds "android".
         */
        public static class ConsumeSlideAdsEntity extends AdEntity {
            /**
             * Platform names; a null or empty list holds no "android" entry, so by the class
             * comment such a banner is not shown.
             */
            private List<String> sources;

            public List<String> getSources() {
                return sources;
            }

            public void setSources(List<String> sources) {
                this.sources = sources;
            }
        }

        /**
         * A Q-coin banner; shown only when sources holds "android".
         */
        public static class QBiChargeEntity extends ConsumeSlideAdsEntity {
        }

        /**
         * A home page banner.
         */
        public static class IndexSlideAdsEntity extends AdEntity {
        }
    }
}
