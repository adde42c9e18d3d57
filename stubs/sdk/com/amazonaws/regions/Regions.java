// Stand-in for the AWS SDK's region list (com.amazonaws.regions): only the region the code uses.
package com.amazonaws.regions;

public enum Regions {
    AP_NORTHEAST_1
}
