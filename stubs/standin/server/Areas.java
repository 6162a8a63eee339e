/*
 * Part of the server stand-in (see StandinServer): every area of the API, one line each.
 */
package standin.server;

public class Areas {

    public static final Area[] ALL = {
            new AccountArea(),
            new ConfigArea(),
            new UserArea(),
            new FileArea(),
            new TagArea(),
            new QuestionArea(),
            new StartArea(),
            new CallArea(),
            new MediaArea(),
            new SearchArea(),
            new PrevueArea(),
            new LiveArea(),
            new MessageArea(),
            new MineArea(),
            new LawyerArea(),
    };
}
