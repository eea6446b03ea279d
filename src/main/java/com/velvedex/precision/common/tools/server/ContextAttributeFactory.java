/*
 * Registers the digester factories for context attributes and their condition operators under a
 * given root pattern.
 */
package com.velvedex.precision.common.tools.server;

import org.apache.commons.digester.Digester;

public class ContextAttributeFactory {

	private static final String CONTEXT_DEFN = "context";
	private static final String ATTRIBUTE = "attribute";
	private static final String EQUALS = "equals";
	private static final String NOTEQUALS = "notequals";
	private static final String MATCHES = "matches";
	private static final String EXISTS = "exists";

	/**
	 * Each pattern is rootElement/context/attribute, optionally followed by /equals, /notequals,
	 * /matches or /exists; with root tools/tool, an equals condition matches
	 * tools/tool/context/attribute/equals. The attribute rule pushes its object when its element
	 * begins, so the nested operator factories find it with peek. rootElement must not end in a
	 * slash, or the patterns would contain a doubled one.
	 */
	public static void attachFactories(String rootElement, Digester digester) {
		digester.addFactoryCreate(new StringBuilder().append(rootElement).append("/").append(
				"context").append("/").append("attribute").toString(), new ContextAttributeCreationFactory());
		digester.addFactoryCreate(new StringBuilder().append(rootElement).append("/").append(
				"context").append("/").append("attribute").append("/").append(
				"equals").toString(), new ContextAttributeEqualsCreationFactory());
		digester.addFactoryCreate(new StringBuilder().append(rootElement).append("/").append(
				"context").append("/").append("attribute").append("/").append(
				"notequals").toString(), new ContextAttributeNotEqualsCreationFactory());
		digester.addFactoryCreate(new StringBuilder().append(rootElement).append("/").append(
				"context").append("/").append("attribute").append("/").append(
				"matches").toString(), new ContextAttributeMatchesCreationFactory());
		digester.addFactoryCreate(new StringBuilder().append(rootElement).append("/").append(
				"context").append("/").append("attribute").append("/").append(
				"exists").toString(), new ContextAttributeExistsCreationFactory());
	}
}
