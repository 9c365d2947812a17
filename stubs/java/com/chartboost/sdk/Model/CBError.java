// Stand-in for the Chartboost SDK (CBError): why an impression failed.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { INTERNAL, NO_AD_FOUND, SESSION_NOT_STARTED, INVALID_LOCATION }
}
