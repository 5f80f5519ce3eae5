// Stand-in for anjlab android-inapp-billing-v3's TransactionDetails: no purchase ever happens here.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
