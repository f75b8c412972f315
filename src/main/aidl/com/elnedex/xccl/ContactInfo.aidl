// One contact of the WeChat news list.
package com.elnedex.xccl;

parcelable ContactInfo;
