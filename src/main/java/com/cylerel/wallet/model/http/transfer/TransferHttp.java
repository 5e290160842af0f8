/*
 * Wraps the transfer endpoints: validating a target address, sending a transfer, checking whether
 * transfer permission is open, and querying transfer limits. Every request goes through
 * baseRequestServer with a relative path and a typed callback. checkAddress and transferGop clear
 * and refill the inherited params map, while transferValidGop and queryTransferLimit hand over
 * maps of their own; no token is added in this class.
 */
package com.cylerel.wallet.model.http.transfer;

import com.cylerel.wallet.model.bean.firstpage.transfergop.NewTargetAddress;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferGuoren;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferLimitBean;
import com.cylerel.wallet.model.bean.firstpage.transfergop.TransferValidGop;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.base.BaseHttp;
import com.cylerel.wallet.utils.MD5Encoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class TransferHttp extends BaseHttp {

    public TransferHttp(String frag_tag) {
        super(frag_tag);
    }

    /**
     * 验证地址
     */
    public void checkAddress( String address , RequestResultCallBack<NewTargetAddress> callBack){
        params.clear();

        params.put("address", address);

        baseRequestServer("transfer/validate",params,callBack);
    }

    /**
     * 转账
     */
    public void transferGop(String type , int personId , String address , int walletId , double fee
    , String content , String transferNum , String payPwd , int state , RequestResultCallBack<TransferGuoren> callBack) {
        try{
            params.clear();

            params.put("transferType", type);
            params.put("personId", personId);
            params.put("address", address);
            // walletId is sent only when state is 0, and the fee is forced to 0.0 for states 3 and
            // 5: state 3 with fee 1.5 sends serviceFee 0.0 and no walletId, while state 0 with fee
            // 1.5 sends walletId and serviceFee 1.5.
            if (state == 0)
                params.put("walletId", walletId);
            if (state == 3 || state == 5)
                params.put("serviceFee", 0.0);
            else
                params.put("serviceFee", fee);
            params.put("content", content);
            params.put("transferNum", transferNum);

            // The password goes out only as its MD5Encoder result; if anything in this block
            // throws, the exception is printed and the request below is still sent with the fields
            // put so far.
            payPwd = MD5Encoder.encode(payPwd);
            params.put("payPassword", payPwd);
        }catch (Exception e){
            e.printStackTrace();
        }

        baseRequestServer("transfer/send",params,callBack);
    }

    /**
     * 查询转账权限是否开启
     */
    public void transferValidGop(RequestResultCallBack<TransferValidGop> callBack){
        baseRequestServer("transfer/toGopUser/validGop",new LinkedHashMap<>(),callBack);
    }

    /**
     * 请求转账限额
     * transfer/limitQuery
     */
    public void queryTransferLimit(String transferType , int personId , String address , int walletId , RequestResultCallBack<TransferLimitBean> callBack){
        // Unlike transferGop, walletId is always included here, whatever its value.
        Map<String , Object> params = new LinkedHashMap<>();

        params.put("transferType", transferType);
        params.put("address",address);
        params.put("personId",personId);
        params.put("walletId",walletId);

        baseRequestServer("transfer/limitQuery",params,callBack);
    }

}
