/*
 * Names the services a share can go to, plus None.
 */
package pl.zenvetia.g2048;

enum ShareTarget {
    None,
    Facebook,
    Twitter;
}
