// Stand-in for the messaging SDK's Participants: the participants of a dialog (none are read here).
package com.evdedex.api.response.model;

public class Participants {
}
