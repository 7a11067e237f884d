/*
 * Seven language constants, from german at ordinal 0 to polish at 6.
 */
package net.syvevo.GalaxyonFire2;

/**
 * Constant order fixes ordinal(); appending keeps existing ordinals unchanged.
 */
enum Language {
	german, english, frensh, russian, spanish, italian, polish;
}
