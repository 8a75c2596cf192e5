package com.peldetia.cuecent.ha.ebPACInterface;

/** The high-availability finder that StartupUtility holds for the engine. */
public class EBPACFinderCallee {
}
