/*
 * A DWordSearch subtype used as the row type of the batch-add list.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.add;

import com.selverel.cookbook.module.dict.entity.DWordSearch;

public class WordPatchAddEntity extends DWordSearch {
}
