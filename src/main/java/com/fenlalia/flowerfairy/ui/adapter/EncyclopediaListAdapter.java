package com.fenlalia.flowerfairy.ui.adapter;

/**
 * Declares no superclass and no members of its own.
 */
public class EncyclopediaListAdapter {

}
