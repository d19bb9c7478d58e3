// Stand-in for a class of the Yandex mobile ads (monetization) SDK (not served): only the members the app calls.
package com.monetization.ads.common

class AdImpressionData
