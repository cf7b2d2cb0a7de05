/*
 * Common base for field-like and callable members, adding nothing to the range provider.
 */
package app.completion3;

import lsp.range.TokenRangeProvider;

public abstract class MemberItem extends TokenRangeProvider {}
