/*
 * Abstract click handler that receives structured content actions as a JSON array.
 */
package com.evdedex.infra.messaging_ui.uicomponents.list;

import org.json.JSONArray;

public abstract class OnSCActionClickListener {
    public abstract void onClick(JSONArray actions);
}
