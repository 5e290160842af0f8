package com.lormetec.base.module.http.bean;

import java.io.Serializable;

/**
 * Base of request / local beans. appVersion is sent with every request built from a bean.
 */
public class ProBean implements Serializable {

    public String appVersion;
}
