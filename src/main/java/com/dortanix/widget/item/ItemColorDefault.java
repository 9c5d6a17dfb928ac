/*
 * Holds int values cS, cC, cE and angle; the one-argument constructor sets cC and cE to -1.
 */
package com.dortanix.widget.item;

public class ItemColorDefault {
    public int cS, cC, cE, angle;
    public ItemColorDefault(int cS, int cC, int cE){
        this.cS = cS;
        this.cC = cC;
        this.cE = cE;
    }

    public ItemColorDefault(int cS){
        this.cS = cS;
        cC = -1;
        cE = -1;
    }
}
