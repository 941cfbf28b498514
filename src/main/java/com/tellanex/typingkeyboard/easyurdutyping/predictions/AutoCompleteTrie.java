/*
 * Prefix tree for word completion. insert walks or creates one node per character and marks the
 * last node as a word end, and autoComplete walks the prefix, then gathers every marked node below
 * it depth first. Because children sit in a TreeMap, results come out in char order with a word
 * before its longer extensions, for example he, hello, help.
 */
package com.tellanex.typingkeyboard.easyurdutyping.predictions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Prefix tree of the bundled words.
 */
public class AutoCompleteTrie {

    private static class Node {
        final Map<Character, Node> children = new TreeMap<>();
        boolean isWord;
    }

    private final Node root = new Node();

    public void insert(String word) {
        Node node = root;
        for (char c : word.toCharArray()) {
            Node child = node.children.get(c);
            if (child == null) {
                child = new Node();
                node.children.put(c, child);
            }
            node = child;
        }
        // An empty word marks the root, so it is then returned for an empty prefix.
        node.isWord = true;
    }

    /**
     * Every inserted word that starts with prefix, the prefix itself included, in a new list.
     */
    public List<String> autoComplete(String prefix) {
        List<String> words = new ArrayList<>();
        Node node = root;
        for (char c : prefix.toCharArray()) {
            node = node.children.get(c);
            if (node == null) {
                return words;
            }
        }
        collect(node, new StringBuilder(prefix), words);
        return words;
    }

    private void collect(Node node, StringBuilder word, List<String> words) {
        if (node.isWord) {
            words.add(word.toString());
        }
        for (Map.Entry<Character, Node> child : node.children.entrySet()) {
            word.append(child.getKey());
            collect(child.getValue(), word, words);
            // Trimming the appended char after each branch lets one builder serve the whole walk.
            word.setLength(word.length() - 1);
        }
    }
}
