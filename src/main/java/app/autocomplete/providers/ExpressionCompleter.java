/*
 * Offers member completions after a dot by working out the type of the expression left of the dot
 * and listing that type's methods and fields whose names start with the typed text. updatePosition
 * must run first: it stores the compilation unit and cursor, and it resolves the top-level class
 * around the cursor into resolvedType, which is passed into the CompletionScope. complete hands
 * the path's root to analyseExpression. That method unwraps erroneous nodes and collects the chain
 * of names, calls, field accesses and array accesses root-first. It then resolves their types left
 * to right through ClassRegistry and SignatureUtils.
 */
package app.autocomplete.providers;

import java.util.ArrayList;
import java.util.LinkedList;

import app.autocomplete.core.ExpressionPath;
import app.completion2.CompleteItem;
import app.config.Logger;

import app.classindex.ClassRegistry;
import app.completion3.TypeItem;
import app.completion3.ValueItem;
import app.completion3.ExecutableItem;
import app.classindex.SignatureUtils;

import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.JCTree.*;
import com.sun.tools.javac.tree.TreeInfo;

public final class ExpressionCompleter extends CompletionBase {

	public final ClassRegistry typeResolver;
	/**
	 * Registry entry for the top-level class around the cursor, set by updatePosition; it keeps
	 * its earlier value when no class spans the cursor.
	 */
	public TypeItem resolvedType;

	public ExpressionCompleter(ClassRegistry typeResolver) {
		this.typeResolver = typeResolver;
	}

	@Override
	public final void updatePosition(JCCompilationUnit t, int position) {
		this.unit = t;
		this.cursorPosition = position;

		// Each top-level class whose source span includes the cursor, ends inclusive, overwrites
		// resolvedType. The simple name is qualified with the package when the unit declares one,
		// so package a.b with class C looks up a.b.C.
		for (JCTree node : t.getTypeDecls()) {
			if (node instanceof JCClassDecl) {
				final int sPos = TreeInfo.getStartPos(node);
				final int ePos = TreeInfo.getEndPos(node, t.endPositions);
				if (sPos <= cursorPosition && cursorPosition <= ePos) {
					String name = ((JCClassDecl) node).name.toString();
					var ex = t.getPackageName();
					resolvedType = ex != null ? typeResolver.findByName(ex + "." + name) : typeResolver.findByName(name);
				}
			}
		}
	}

	@Override
	public final boolean complete(JCCompilationUnit t, ExpressionPath path, String prefix, ArrayList<CompleteItem> completeList) {
		// Any exception from resolution is printed and reported as no completion, including the
		// UnsupportedOperationException thrown for parts that cannot be resolved.
		try {
			return this.analyseExpression(path.root, completeList);
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	/**
	 * Returns true only when a field access's left side resolves to a type, even if no member then
	 * matches the typed text; a plain identifier and other node kinds give false.
	 */
	public final boolean analyseExpression(JCExpression node, ArrayList<CompleteItem> completeList) {
		Logger.debug("CompleteExpression", "analyse: class = " + node.getClass());

		if (node instanceof JCErroneous) {
			System.out.println("CompleteExpression.JCErroneous");
			final JCErroneous expr = (JCErroneous) node;
			// Only the first wrapped tree is inspected; if it is not an expression the method
			// falls through to false.
			final JCTree plainExpr = expr.errs.get(0);
			if (plainExpr instanceof JCExpression)
				return analyseExpression((JCExpression) plainExpr, completeList);
		} else {

			if (node instanceof JCFieldAccess) {

				final JCFieldAccess expr = (JCFieldAccess) node;
				final int sPos = TreeInfo.getStartPos(expr);
				int endPos = sPos + expr.name.length();

				// The typed member prefix. The placeholder name "<error>", given to a member
				// missing after a trailing dot, becomes the empty prefix, which matches every
				// member. Lowercasing makes the later prefix checks case-insensitive.
				String incomplete = expr.name.toString();
				incomplete = incomplete.equals("<error>") ? "" : incomplete;
				incomplete = incomplete.toLowerCase();
				Logger.debug("CompleteExpression", "incomplete = " + incomplete);

				// resolve type
				final JCExpression selected = expr.selected;
				final ClassRegistry classCache = typeResolver;
				final CompletionScope scope = new CompletionScope(classCache, unit, resolvedType);
				final int position = cursorPosition;

				// walk down from the selected expression, collecting its parts from the root outwards
				LinkedList<JCTree> list = new LinkedList<>();
				JCExpression tree = selected;
				TypeItem type = null;
				// Only parts ending at or before the cursor are collected, and addFirst reverses
				// the walk. For a.b().c the list becomes a, a.b(), a.b().c, with the call standing
				// in for its own a.b access. Any other node kind, including a call whose target is
				// neither a name nor a field access, logs a warning and discards the list.
				while (tree != null && TreeInfo.getEndPos(tree, scope.unit.endPositions) <= position) {
					if (tree instanceof JCMethodInvocation) {
						list.addFirst(tree);
						final JCExpression method = ((JCMethodInvocation) tree).meth;
						if (method instanceof JCIdent)
							break;
						if (method instanceof JCFieldAccess) {
							tree = ((JCFieldAccess) method).selected;
							continue;
						}
					} else if (tree instanceof JCFieldAccess) {
						list.addFirst(tree);
						tree = ((JCFieldAccess) tree).selected;
						continue;
					} else if (tree instanceof JCIdent) {
						list.addFirst(tree);
						break;
					} else if (tree instanceof JCArrayAccess) {
						list.addFirst(tree);
						tree = ((JCArrayAccess) tree).indexed;
						if (tree instanceof JCIdent)
							break;
						// An array indexed by anything but a plain or dotted name throws, and
						// complete catches the exception.
						if (!(tree instanceof JCFieldAccess))
							throw new UnsupportedOperationException("can not extract expression at array " + tree);
						System.out.println("tree instanceof JCFieldAccess");
						continue;
					}
					Logger.warn("TypeResolver", "extractExpression: can not resolve type of expression " + selected);
					list = null;
					break;
				}

				// resolve the type of each collected part in turn
				if (list != null) {
					// Resolution starts from the scope's enclosing type, so a bare call such as
					// foo() is looked up on it. Each later part replaces type with the type it
					// yields.
					type = scope.enclosingType;
					for (JCTree part : list) {
						// A name resolves first as a variable declaration found in the unit, and
						// otherwise as a class name qualified by SignatureUtils against the unit.
						if (part instanceof JCIdent) {
							final JCIdent ident = (JCIdent) part;
							final JCVariableDecl variableDecl = scope.findVariableDecl(scope.unit, ident);
							Logger.debug("TypeResolver", "variableDecl = " + variableDecl);
							if (variableDecl != null) {
								type = SignatureUtils.resolveType(scope.unit, variableDecl.vartype, classCache);
								continue;
							}
							String className = SignatureUtils.resolveQualifiedName(scope.unit, ident.name.toString());
							type = scope.classCache.findByName(className);
							continue;
						}
						if (part instanceof JCMethodInvocation) {
							final JCMethodInvocation invocation = (JCMethodInvocation) part;
							final JCExpression method = invocation.meth;
							ExecutableItem methodSymbol;
							if (method instanceof JCFieldAccess) {
								String methodName = ((JCFieldAccess) method).name.toString();
								TypeItem[] argumentTypes = new TypeItem[invocation.args.size()];
								// Methods are looked up by name alone; the call's arguments play
								// no part in choosing among overloads.
								methodSymbol = type.findMethod(methodName);
								if (methodSymbol == null)
									throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							} else {
								if (!(method instanceof JCIdent))
									throw new UnsupportedOperationException("Can not resolve type of expression " + part);
								methodSymbol = type.findMethod(((JCIdent) method).name.toString());
								if (methodSymbol == null)
									throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							}
							// The found method's type becomes the current type for the next part
							// of the chain.
							type = methodSymbol.getType();
							continue;
						}
						if (part instanceof JCFieldAccess) {
							if (type == null)
								throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							final ValueItem field = type.findField(((JCFieldAccess) part).name.toString());
							if (field == null)
								throw new UnsupportedOperationException("Can not resolve type of expression " + part);
							type = field.getType();
							continue;
						}
						if (part instanceof JCArrayAccess) {
							// The element type comes from the variable's declared array type: with
							// String[] names, the access names[0] resolves String after
							// SignatureUtils qualifies it. When no declaration is found, the
							// current type is left as it was.
							final JCIdent arrayIdent = (JCIdent) ((JCArrayAccess) part).indexed;
							final JCVariableDecl variableDecl = scope.findVariableDecl(scope.unit, arrayIdent);
							Logger.debug("TypeResolver", "variableDecl = " + variableDecl);
							if (variableDecl != null) {
								final JCExpression variableType = variableDecl.vartype;
								if (!(variableType instanceof JCArrayTypeTree))
									throw new UnsupportedOperationException("can not resolve type of array access " + part);
								String elementType = ((JCArrayTypeTree) variableType).elemtype.toString();
								type = classCache.findByName(SignatureUtils.resolveQualifiedName(scope.unit, elementType));
							}
						}
					}
					System.out.println("currentType = " + type);
				}

				// Methods are added before fields, each filtered by a lowercase prefix check, and
				// applyPrefix receives the lowercased prefix.
				if (type != null) {
					// type found. add methods and fields to complete list
					for (ExecutableItem method : (ArrayList<ExecutableItem>) type.getMethods()) {
						if (method.getName().toLowerCase().startsWith(incomplete)) {
							applyPrefix(incomplete, method);
							completeList.add(method);
						}
					}
					for (ValueItem field : type.getFields()) {
						if (field.getName().toLowerCase().startsWith(incomplete)) {
							applyPrefix(incomplete, field);
							completeList.add(field);
						}
					}

					return true;
				}
				return false;

			}
			else if (node instanceof JCIdent) {
				final JCIdent expr = (JCIdent) node;
			}
		}
		return false;
	}
}
