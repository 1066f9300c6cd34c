// Stand-in for the messaging SDK's FlowTags: the flows its logs are grouped by.
package com.evdedex.infra.log;

public enum FlowTags {
    DIALOGS, QUICK_REPLIES
}
