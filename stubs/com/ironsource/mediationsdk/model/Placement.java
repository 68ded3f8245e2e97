// Stand-in for ironSource mediation SDK (com.ironsource): ads are available after init and banners load.
package com.ironsource.mediationsdk.model;

public class Placement {
}
