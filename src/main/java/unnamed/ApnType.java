/*
 * Lists wifi and six other network kinds as enum constants.
 */
package unnamed;

public enum ApnType {
    wifi,
    cmwap,
    ctwap,
    uniwap,
    cmnet,
    uninet,
    ctnet;
}
