/*
 * Empty model for this screen; it adds no members to BaseModel.
 */
package com.cylerel.wallet.firstmodule.realize.mvp;

import com.lormetec.base.mvp.model.BaseModel;

public class RealizeModel extends BaseModel {

}
