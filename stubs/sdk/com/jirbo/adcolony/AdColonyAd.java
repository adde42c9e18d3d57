// Stand-in for AdColony's ad object (com.jirbo.adcolony): what the listener receives.
package com.jirbo.adcolony;

public class AdColonyAd {
}
